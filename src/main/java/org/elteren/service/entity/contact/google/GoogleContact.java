/*
 * Fetches one page of the signed-in account's contacts from the Google Contacts feed and reduces
 * each entry to a GoogleContactInfo holding its full name and email addresses. The credential
 * passed to the constructor is reused by every call, but each call builds a fresh ContactsService,
 * so calls share no other state. Paging comes from the Index argument. Any URL, I/O or service
 * failure is rethrown wrapped in GoogleContactException.
 */
package org.elteren.service.entity.contact.google;

import com.google.api.client.auth.oauth2.Credential;
import com.google.gdata.client.contacts.ContactQuery;
import com.google.gdata.client.contacts.ContactsService;
import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.google.gdata.data.extensions.Email;
import com.google.gdata.data.extensions.Name;
import com.google.gdata.util.ServiceException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.elteren.service.entity.param.Index;
import org.elteren.service.exception.GoogleContactException;

public class GoogleContact {

	private static final String APPLICATION_NAME_CONTACTS = "linkdata-contacts";
	private Credential credential;

	public GoogleContact(Credential credential) {
		this.credential = credential;
	}

	public List<GoogleContactInfo> getContactInfoList(Index index) throws GoogleContactException {
		try {
			ContactsService contactssrvc = new ContactsService(APPLICATION_NAME_CONTACTS);
			// The credential must be attached before getFeed runs, because the feed URL below
			// targets the authenticated account's own contacts.
			contactssrvc.setOAuth2Credentials(credential);
			
			URL feedUrl;
			feedUrl = new URL("https://www.google.com/m8/feeds/contacts/default/full");
			ContactQuery query = new ContactQuery(feedUrl);
			// Asks for at most index.getMaxItems() entries. For example, maxItems 20 with
			// startIndex 0 requests feed entries 1 to 20.
			query.setMaxResults(index.getMaxItems());
			// the feed's start index is 1-based
			query.setStartIndex(index.getStartIndex() + 1);
			
			ContactFeed resultFeed = contactssrvc.getFeed(query, ContactFeed.class);
			List<GoogleContactInfo> list = new ArrayList<GoogleContactInfo>();
			for (ContactEntry entry : resultFeed.getEntries()) {
				GoogleContactInfo contactInfo = new GoogleContactInfo();
				// The name is set only when a full name is present, so a contact with no name, or
				// with only given or family parts, keeps an unset name.
				if (entry.hasName()) {
					Name name = entry.getName();
					if (name.hasFullName()) {
						contactInfo.setName(name.getFullName().getValue());
					}
				}
				Iterable<Email> emails = entry.getEmailAddresses();
				// Every address is added in feed order. A contact without email still produces an
				// info object with no emails.
				for (Email currentEmail : emails) {
					contactInfo.addEmail(currentEmail.getAddress());
				}
				list.add(contactInfo);
			}
			return list;
		} catch (MalformedURLException e) {
			throw new GoogleContactException(e);
		} catch (IOException e) {
			throw new GoogleContactException(e);
		} catch (ServiceException e) {
			throw new GoogleContactException(e);
		}
	}
}
