/*
 * Starts a GreenMail SMTP server on the host and port of the context's mailSender, sends through
 * the static MailSendAccessor.send and inspects what arrives. Mailboxes are emptied before each
 * test, so getReceivedMessages()[0] is the test's own first copy. The accessor bean is fetched
 * only to read the default sender address and name that send falls back on.
 */
package org.elteren.service.accessor.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.elteren.service.TestContext;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.param.mail.MailUser;
import org.elteren.service.entity.type.MailContentType;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailSendAccessorTest {

    private static GreenMail greenMail;
    private static MailSendAccessor accessor;

    /** GreenMail listens where the context's mailSender sends (settings mail.host and mail.port). */
    @BeforeClass
    public static void setUp() {
        ApplicationContext context = TestContext.get();
        JavaMailSenderImpl sender = context.getBean("mailSender", JavaMailSenderImpl.class);
        accessor = context.getBean(MailSendAccessor.class);
        // Same port and host as the sender, so outgoing mail lands in this server.
        greenMail = new GreenMail(new ServerSetup(sender.getPort(), sender.getHost(), ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
    }

    @AfterClass
    public static void tearDown() {
        greenMail.stop();
    }

    @Before
    public void purge() throws Exception {
        greenMail.purgeEmailFromAllMailboxes();
    }

    @Test
    public void htmlMailGoesFromItsSenderToEveryReceiver() throws Exception {
        MailMessage message = message("<p>こんにちは</p>");
        message.setSender(new MailUser("送信者", "sender@example.com"));
        message.setReceiverList(Arrays.asList(new MailUser("Ann", "ann@example.com"), new MailUser("Bob", "bob@example.com")));

        MailSendAccessor.send(message, MailContentType.TEXT_HTML);

        // Waits for two messages because each receiver gets a copy; the first is checked.
        assertTrue(greenMail.waitForIncomingEmail(5000, 2));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        // The sender's personal name is encoded as UTF-8 so its non-ASCII name compares equal.
        assertArrayEquals(new Address[] {new InternetAddress("sender@example.com", "送信者", "UTF-8")}, mail.getFrom());
        assertArrayEquals(new Address[] {new InternetAddress("ann@example.com", "Ann"), new InternetAddress("bob@example.com", "Bob")},
                mail.getRecipients(RecipientType.TO));
        assertEquals(message.getSubject(), mail.getSubject());
        // Equality holds because message() drops milliseconds, which the mail's date header cannot
        // carry.
        assertEquals(message.getSentDate(), mail.getSentDate());
        assertTrue(mail.getContentType(), mail.getContentType().startsWith("text/html; charset=UTF-8"));
        assertEquals("<p>こんにちは</p>", mail.getContent());
        // Both copies go to the same domain.
        assertEquals(2, greenMail.getReceivedMessagesForDomain("example.com").length);
    }

    @Test
    public void plainMailWithoutSenderComesFromTheDefaultAndBlankNamesBecomeTheAddress() throws Exception {
        MailMessage message = message("テキスト");
        // One name is blank and one null; both must be replaced by the address itself as personal
        // name.
        message.setReceiverList(Arrays.asList(new MailUser(" ", "carol@example.com"), new MailUser(null, "dave@example.com")));

        MailSendAccessor.send(message, MailContentType.TEXT_PLAIN);

        assertTrue(greenMail.waitForIncomingEmail(5000, 2));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        InternetAddress from = (InternetAddress) mail.getFrom()[0];
        // With no sender set, the mail comes from the accessor's default address and user name.
        assertEquals(accessor.getDefaultMail(), from.getAddress());
        assertEquals(accessor.getDefaultUserName(), from.getPersonal());
        Address[] to = mail.getRecipients(RecipientType.TO);
        assertEquals("carol@example.com", ((InternetAddress) to[0]).getPersonal());
        assertEquals("dave@example.com", ((InternetAddress) to[1]).getPersonal());
        assertTrue(mail.getContentType(), mail.getContentType().startsWith("text/plain; charset=UTF-8"));
        assertEquals("テキスト", mail.getContent());
    }

    private static MailMessage message(String text) {
        MailMessage message = new MailMessage();
        // A unique subject keeps messages of different runs apart.
        message.setSubject(TestContext.unique("件名 "));
        message.setText(text);
        // Cut to whole seconds so it survives the round trip through the mail's date header.
        message.setSentDate(new Date(System.currentTimeMillis() / 1000 * 1000));
        return message;
    }
}
