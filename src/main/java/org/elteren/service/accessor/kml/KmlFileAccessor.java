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
	
	private KmlRootNode kmlRootNode = null;
	private PlaceMarkNode placeMarknode = null;
	
	private static String lastFileName = "";
	private static long lastWorkId = 0L;
	private static boolean isRequiredReReading = false;
	
	private static KmlFileAccessor kmlFileManager = null;
	
	private KmlFileAccessor(){
		// MEMO コンストラクタは隠蔽してください
	}
	
	public static KmlFileAccessor getInstance( long workId, String fileName ){
		// MEMO 読み込みを行う必要があるか判断
		if( ( lastFileName != null && !lastFileName.equals( fileName ) ) || lastWorkId != workId ){
			lastFileName = fileName;
			lastWorkId = workId;
			isRequiredReReading = true;
		}else{
			isRequiredReReading = false;
		}
		
		// MEMO インスタンス生成
		if( kmlFileManager == null ){
			kmlFileManager = new KmlFileAccessor();
		}
		return kmlFileManager;
	}
	
	private <T> T unmarshalFile( Class<T> clazz, InputStream is, XMLStreamReader reader ) throws JAXBException{
		JAXBContext context = JAXBContext.newInstance( clazz );
		Unmarshaller um = context.createUnmarshaller();
		T type = null;
		
		if( is == null ){
			type = um.unmarshal( reader, clazz ).getValue();
		}else{
			type = (T)um.unmarshal( is );
		}
		
		return type;
	}
	
	private void fillKmlRootNode(){
		if( !isRequiredReReading && kmlRootNode != null ){
			return;
		}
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
	
	public List<PlaceMarkNode> getPlaceMarkers(){
		fillKmlRootNode();
		if( kmlRootNode != null ){
			return kmlRootNode.getDocumentNode().getFolderNode().getPlaceMarkNodes();
		}
		return null;
	}
	
	public PlaceMarkNode getFirstPlaceMarkNode(){
		fillFirstPlaceMarkNode();
		if( placeMarknode != null ){
			return placeMarknode;
		}
		return null;
	}
}
