/*
 * Reads placemarks from a KML work file with JAXB, either the whole document or only its first
 * Placemark element. getInstance gives each thread its own accessor and flags it for re-reading
 * when the work id or file name differs from the previous call. The getters then read lazily and
 * cache what they read. The two read paths share that flag, and each clears the other's cached
 * node, so alternating calls to the two getters parse the file again every time. Read failures are
 * only logged and show up as null results.
 */
package org.elteren.service.accessor.kml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;
import org.elteren.service.accessor.file.FileAccessor;
import org.elteren.service.entity.file.WorkFile;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.kml.jaxb.main.KmlRootNode;
import org.elteren.service.kml.jaxb.main.PlaceMarkNode;

public class KmlFileAccessor {
	private static final Logger LOGGER = Logger.getLogger(KmlFileAccessor.class);
	
	/**
	 * Whole parsed document, filled by fillKmlRootNode; null before the first read or after a
	 * failed one.
	 */
	private KmlRootNode kmlRootNode = null;
	/**
	 * First Placemark only, filled by fillFirstPlaceMarkNode; also null when the file holds none.
	 */
	private PlaceMarkNode placeMarknode = null;
	
	private String lastFileName = "";
	private long lastWorkId = 0L;
	/**
	 * Set by getInstance when the file changes, and cleared by whichever fill method runs next.
	 */
	private boolean isRequiredReReading = false;
	
	// MEMO one instance per thread, so threads share no selection or read nodes
	private static final ThreadLocal<KmlFileAccessor> kmlFileManagers = new ThreadLocal<KmlFileAccessor>();
	
	private KmlFileAccessor(){
		// MEMO コンストラクタは隠蔽してください
	}
	
	public static KmlFileAccessor getInstance( long workId, String fileName ){
		// MEMO インスタンス生成
		KmlFileAccessor kmlFileManager = kmlFileManagers.get();
		if( kmlFileManager == null ){
			kmlFileManager = new KmlFileAccessor();
			kmlFileManagers.set( kmlFileManager );
		}
		
		// MEMO 読み込みを行う必要があるか判断 (the read clears it, a repeated call does not)
		if( ( kmlFileManager.lastFileName != null && !kmlFileManager.lastFileName.equals( fileName ) ) || kmlFileManager.lastWorkId != workId ){
			// Example: after getInstance(5, "a.kml"), calling again with the same pair leaves the
			// flag as it is, while getInstance(6, "a.kml") sets it. When lastFileName is null,
			// only a change of work id triggers a re-read.
			kmlFileManager.lastFileName = fileName;
			kmlFileManager.lastWorkId = workId;
			kmlFileManager.isRequiredReReading = true;
		}
		return kmlFileManager;
	}
	
	/**
	 * With a stream, the document root must map to clazz and the result is cast. With a reader,
	 * the element at the reader's current position is bound to clazz whatever its name, which is
	 * how fillFirstPlaceMarkNode unmarshals a single subtree.
	 */
	private <T> T unmarshalFile( Class<T> clazz, InputStream is, XMLStreamReader reader ) throws JAXBException, XMLStreamException{
		JAXBContext context = JAXBContext.newInstance( clazz );
		Unmarshaller um = context.createUnmarshaller();
		T type = null;
		
		if( is == null ){
			type = um.unmarshal( reader, clazz ).getValue();
		}else{
			// MEMO no DTD and no external entities, as in fillFirstPlaceMarkNode
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
			inputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
			type = (T)um.unmarshal( inputFactory.createXMLStreamReader( is ) );
		}
		
		return type;
	}
	
	private void fillKmlRootNode(){
		// The cached document is reused unless getInstance flagged a new file.
		if( !isRequiredReReading && kmlRootNode != null ){
			return;
		}
		isRequiredReReading = false;
		// Dropping the single-placemark cache makes the next getFirstPlaceMarkNode read the file
		// again.
		placeMarknode = null;
		// a missing or unreadable file leaves no placemarks of the file read before
		kmlRootNode = null;
		
		WorkFile workFile = FileAccessor.getWorkFile( lastWorkId, lastFileName, FileType.KML );
		if( !workFile.exists() ){
			LOGGER.error("file not exists (" + lastFileName +  ")" );
		}else{
			InputStream is = null;
			try{
				is = workFile.open();
				kmlRootNode = unmarshalFile( KmlRootNode.class, is, null );
			}catch(JAXBException e){
				LOGGER.error( e.getMessage(), e);
			}catch( IOException e ){
				LOGGER.error( e.getMessage(), e );
			}catch( XMLStreamException e ){
				LOGGER.error( e.getMessage(), e );
			}finally{
				if( is != null ){
					try {
						is.close();
					} catch (IOException e) {
						LOGGER.error( e.getMessage(), e );
					}
				}				
			}
		}
	}
	
	private void fillFirstPlaceMarkNode(){
		if( !isRequiredReReading && placeMarknode != null ){
			return;
		}
		isRequiredReReading = false;
		kmlRootNode = null;
		placeMarknode = null;
		
		WorkFile workFile = FileAccessor.getWorkFile( lastWorkId, lastFileName, FileType.KML );
		if( !workFile.exists() ){
			LOGGER.error("file not exists (" + lastFileName +  ")" );
		}else{
			InputStream is = null;
			XMLInputFactory inputFactory = null;
			XMLStreamReader reader = null;
			try{
				is = workFile.open();
				
				inputFactory = XMLInputFactory.newInstance();
				inputFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
				inputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
				reader = inputFactory.createXMLStreamReader( is );
				
				// Streams events up to the first start tag whose local name is Placemark, ignoring
				// the namespace, so the rest of the file is never parsed; if there is no such tag
				// the node stays null.
				while( reader.hasNext() ){
					int eventCode = reader.next();
					if( eventCode == XMLStreamReader.START_ELEMENT &&
						reader.getLocalName().equals( "Placemark" ) ){
						placeMarknode = unmarshalFile( PlaceMarkNode.class, null, reader );
						break;
					}
				}
			}catch(JAXBException e){
				LOGGER.error( e.getMessage(), e);
			}catch( IOException e ){
				LOGGER.error( e.getMessage(), e );
			}catch( XMLStreamException e ){
				LOGGER.error( e.getMessage(), e );
			}finally{
				if( is != null ){
					try {
						is.close();
					} catch (IOException e) {
						LOGGER.error( e.getMessage(), e );
					}
				}
				if( reader != null ){
					try {
						reader.close();
					} catch (XMLStreamException e) {
						LOGGER.error( e.getMessage(), e );
					}
				}
			}
		}
	}
	
	/**
	 * Returns the placemarks under the document's folder, or null when the file was missing or
	 * could not be parsed.
	 */
	public List<PlaceMarkNode> getPlaceMarkers(){
		fillKmlRootNode();
		if( kmlRootNode != null ){
			return kmlRootNode.getDocumentNode().getFolderNode().getPlaceMarkNodes();
		}
		return null;
	}
	
	/**
	 * Null when the file is missing, is unreadable or holds no Placemark.
	 */
	public PlaceMarkNode getFirstPlaceMarkNode(){
		fillFirstPlaceMarkNode();
		if( placeMarknode != null ){
			return placeMarknode;
		}
		return null;
	}
}
