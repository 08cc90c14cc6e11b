/*
 * Sends mail through a shared Spring JavaMailSenderImpl, taking sender defaults from static
 * fields. The instance setters write those static fields, so configuring any instance affects
 * every later call to the static send, and setMailSender must run before send. send builds the
 * MIME message inside a preparator that the sender runs, and turns MailUser values into UTF-8
 * encoded addresses.
 */
package org.elteren.service.accessor.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessagePreparator;

public class MailSendAccessor {
	private static final Logger LOGGER = Logger.getLogger( MailSendAccessor.class );
	
	private static final String ENCODING = "UTF-8";
	
	private static JavaMailSenderImpl mailSender = null;
	private static String defaultMail = null;
	private static String defaultUserName = null;
	
	public static void send( final MailMessage mailMessage, final MailContentType mailContentType ){
		MimeMessagePreparator preparator = new MimeMessagePreparator(){
			public void prepare( MimeMessage mimeMessage ) throws MessagingException {
				InternetAddress from = MailSendAccessor.getInternetAddress( mailMessage.getSender() );
				if( from == null ){
					// Used when the message has no sender or the sender's address could not be
					// built.
					from = MailSendAccessor.getInternetAddress( new MailUser( defaultUserName, defaultMail ) );
				}
				mimeMessage.setFrom( from );
				mimeMessage.setRecipients( Message.RecipientType.TO, MailSendAccessor.getAddressList( mailMessage.getReceiverList() ) );
				mimeMessage.setSubject( mailMessage.getSubject(), ENCODING );
				// Any other content type leaves the message body unset.
				if( mailContentType == MailContentType.TEXT_HTML ){
					mimeMessage.setContent( mailMessage.getText(), "text/html; charset=" + ENCODING );
				}else if( mailContentType == MailContentType.TEXT_PLAIN ){
					mimeMessage.setText( mailMessage.getText(), ENCODING );
				}
				mimeMessage.setSentDate( mailMessage.getSentDate() );
			}
		};
		mailSender.send( preparator );
	}
	
	/**
	 * Users whose address cannot be built are left out, so the array may be shorter than the list,
	 * or empty.
	 */
	private static InternetAddress[] getAddressList( List<MailUser> mailUserList ){
		List<InternetAddress> addressList = new ArrayList<InternetAddress>();
		for( MailUser mailUser : mailUserList ){
			InternetAddress internetAddress = getInternetAddress( mailUser );
			if( internetAddress != null ){
				addressList.add( getInternetAddress( mailUser ) );
			}
		}
		return addressList.toArray( new InternetAddress[0] );
	}
	
	private static InternetAddress getInternetAddress( MailUser mailUser ){
		if( mailUser == null ){
			return null;
		}
		
		// A blank name falls back to the email, so a user with an empty name shows the email
		// itself as the display name.
		String name = StringUtils.isNotBlank( mailUser.getName() ) ? mailUser.getName() : mailUser.getEmail();
		
		InternetAddress address = null;
		try{
			address = new InternetAddress( mailUser.getEmail(), name, ENCODING );
		}catch(UnsupportedEncodingException e ){
			LOGGER.error( e.getMessage(), e );
		}
		return address;
	}
	
	public JavaMailSenderImpl getMailSender() {
		return mailSender;
	}

	/**
	 * Writes the static field, so every instance and the static send see the new sender.
	 */
	public void setMailSender( JavaMailSenderImpl mailSender ) {
		MailSendAccessor.mailSender = mailSender;
	}
	
	public String getDefaultMail() {
		return defaultMail;
	}

	public void setDefaultMail( String defaultMail ) {
		MailSendAccessor.defaultMail = defaultMail;
	}
	
	public String getDefaultUserName() {
		return defaultUserName;
	}

	public void setDefaultUserName( String defaultUser ) {
		MailSendAccessor.defaultUserName = defaultUser;
	}
}
