/*
 * Starts a Spring application context from applicationContext.xml when the class loads, then
 * copies a local file into work storage through FileAccessor. main calls only fileTest, and the
 * copy runs on the main thread. Any read or save failure is logged rather than rethrown, so the
 * program still ends normally.
 */
package org.elteren.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.accessor.mq.MqSendAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.mq.EventType;
import org.elteren.service.entity.mq.Message;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.exception.LinkJmsException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class App {
	
	private static final Logger LOGGER = Logger.getLogger(App.class);
	/**
	 * Built in the static initializer, so the Spring context exists before main runs, and a
	 * failure here stops the class from loading at all.
	 */
	private static ApplicationContext ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
	
    public static void main(String[] args ) {
    	
    	// file test
    	fileTest();
    }
    
    private static void fileTest(){
    	
    	File file = new File("\\\\fileserver.example\\work\\dev\\linkdata\\testfile.txt");
    	
    	String workId = "rdf1s1i";
    	String fileName = "testfile2.txt";
    	// The work id and target file name pick where FileAccessor will place the content, and the
    	// file is typed as FileType.XML.
    	WorkFile workfile = FileAccessor.getWorkFile(workId, fileName, FileType.XML);
    	try {
			// The FileInputStream constructor throws FileNotFoundException, a kind of IOException,
			// so a missing source file is logged by the same catch as a failed save.
			FileAccessor.save(new FileInputStream(file), workfile);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
    }
    
    private static void mqTest(){
    	
    	List<Serializable> messages = new ArrayList<Serializable>();
    	messages.add("http://www.google.com");
    	messages.add("site_image");
    	
    	try {
			MqSendAccessor.send(new Message("1", EventType.CAPTURE, messages));
		} catch (LinkJmsException e) {
			LOGGER.error(e.getMessage(), e);
		}
    }
    
    private static void workAccessTest(){
    	
    }
    
    private static void workRetrieveTest(){
    	
    	WorkAccessor workAccessor = new WorkAccessor();
    	Work work1 = workAccessor.findById(1L);
    	
    	LOGGER.info(work1.getName());
    }
    
}
