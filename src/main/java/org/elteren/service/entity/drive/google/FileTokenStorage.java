/*
 * Keeps at most one token per owner and token type in memory and mirrors them to tokens.json in a
 * given folder using Gson. The constructor reads the file once, if it exists. getToken then scans
 * only the in-memory set, while saveToken replaces the matching entry and rewrites the whole file.
 * The file is not read again after construction, so changes another writer makes to it are not
 * seen by this instance.
 */
package org.elteren.service.entity.drive.google;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class FileTokenStorage implements ITokenStorage{

	public enum OWNER {
		GOOGLE, SKYDRIVE
	}
	
	public enum TOKEN_TYPE {
		REFRESH
	}
	
	private final Gson gson = new Gson();
	private final String folderLocation;
	private static final String FILE_NAME = "tokens.json";
	
	/**
	 * Null when no file existed at construction; the first saveToken creates it.
	 */
	private Set<TokenStorageStructure> loadedTokens;
	
	public FileTokenStorage(String folderLocation) {
		this.folderLocation = folderLocation;
		loadTokensFromFileSystem();
	}
	
	/**
	 * Does a linear scan for the first entry with matching owner and type. A null or empty set
	 * throws RuntimeException, while a populated set with no match throws
	 * IllegalArgumentException. Callers therefore get different exceptions for storage that was
	 * never saved and for a missing pair.
	 */
	@Override
	public String getToken(OWNER owner, TOKEN_TYPE tokenType) {
		if(loadedTokens != null && loadedTokens.size() > 0) {
			for(TokenStorageStructure tokenStorageStructure :  loadedTokens) {
				if(tokenStorageStructure.getOwner() == owner && tokenStorageStructure.getTokenType() == tokenType) {
					return tokenStorageStructure.getToken();
				}
			}
			throw new IllegalArgumentException("Cannot find a key for Owner "+owner+" and type is "+tokenType);
		} else {
			throw new RuntimeException("Please save tokens before use them");
		}
	}

	@Override
	public void saveToken(OWNER owner, TOKEN_TYPE tokenType, String token) {
		// The old entry must be removed first because entries are equal only when their token
		// matches too. Adding a new token for the same owner and type without removal would leave
		// two entries, and getToken would return whichever the set iterates first.
		if(loadedTokens != null&&loadedTokens.size()>0) {
			TokenStorageStructure foundToken = null;
			for(TokenStorageStructure tokenStorageStructure : loadedTokens) {
				if(tokenStorageStructure.getOwner()==owner&&tokenStorageStructure.getTokenType()==tokenType) {
					foundToken = tokenStorageStructure;
					break;
				}
			}
			
			if(foundToken != null) {
				loadedTokens.remove(foundToken);
			}
		} else {
			// Also replaces an empty, non-null set, which loses nothing since it held no entries.
			loadedTokens = new HashSet<>();
		}
		
		TokenStorageStructure storageToken = new TokenStorageStructure(token, owner, tokenType);
		loadedTokens.add(storageToken);
		
		// The set is changed before the write, so if writing fails the in-memory token is already
		// updated while the file keeps its old contents. Append is false, so the file is fully
		// rewritten each time.
		try(Writer writer = new FileWriter(getJSONFilePath().toFile(), false)){
			gson.toJson(loadedTokens, writer);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void loadTokensFromFileSystem() {
		Path jsonFilePath = getJSONFilePath();
		if(Files.exists(jsonFilePath)) {
			// The anonymous subclass captures the generic type HashSet<TokenStorageStructure> so
			// Gson builds the right element type. The serialVersionUID is present because Guava's
			// TypeToken is Serializable.
			Type hashSetType = new TypeToken<HashSet<TokenStorageStructure>>() {
				private static final long serialVersionUID = 751368066958382602L;
			}.getType();
			// Read failures and malformed JSON both surface from the constructor as an unchecked
			// RuntimeException wrapping the cause.
			try {
				try(FileReader fr = new FileReader(jsonFilePath.toFile())) {
					loadedTokens = gson.fromJson(fr, hashSetType);
				} 
				catch (IOException e) {
					throw new RuntimeException(e);
				}
			} catch (JsonIOException e) {
				throw new RuntimeException(e);
			} catch (JsonSyntaxException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A folder "conf" resolves to conf/tokens.json.
	 */
	private Path getJSONFilePath() {
		return Paths.get(folderLocation).resolve(FILE_NAME);
	}

	/**
	 * Equality and hash depend only on the folder, so two instances over the same folder are equal
	 * even if their loaded tokens differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((folderLocation == null) ? 0 : folderLocation.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FileTokenStorage other = (FileTokenStorage) obj;
		if (folderLocation == null) {
			if (other.folderLocation != null)
				return false;
		} else if (!folderLocation.equals(other.folderLocation))
			return false;
		return true;
	}
	
	private class TokenStorageStructure{
		@SerializedName("token")
		private final String token;
		@SerializedName("owner")
		private final OWNER owner;
		@SerializedName("tokenType")
		private final TOKEN_TYPE tokenType;
		public TokenStorageStructure(String token, FileTokenStorage.OWNER owner, TOKEN_TYPE tokenType) {
			this.token = token;
			this.owner = owner;
			this.tokenType = tokenType;
		}
		public String getToken() {
			return token;
		}
		public OWNER getOwner() {
			return owner;
		}
		public TOKEN_TYPE getTokenType() {
			return tokenType;
		}
		/**
		 * The token takes part in equality and hashing. That is why saveToken must find and remove
		 * entries by owner and type instead of relying on set uniqueness.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((owner == null) ? 0 : owner.hashCode());
			result = prime * result + ((token == null) ? 0 : token.hashCode());
			result = prime * result + ((tokenType == null) ? 0 : tokenType.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TokenStorageStructure other = (TokenStorageStructure) obj;
			if (owner != other.owner)
				return false;
			if (token == null) {
				if (other.token != null)
					return false;
			} else if (!token.equals(other.token))
				return false;
			if (tokenType != other.tokenType)
				return false;
			return true;
		}
	}
}
