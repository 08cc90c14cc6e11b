/*
 * Contract for a per-user file that can be written, read, checked, deleted and sized, and that
 * reports its user id, name and backing File.
 */
package org.elteren.service.entity.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public interface UserFile extends Serializable {

	public OutputStream create() throws IOException;
	public InputStream open() throws IOException;
	public boolean exists();
	public boolean delete();
	public long getUserId();
	public String getFileName();
	public long getSize();
	public File getFile();

}
