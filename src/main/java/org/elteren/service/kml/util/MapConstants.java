package org.elteren.service.kml.util;

public class MapConstants {
	
	/** 위도/경도가 입력되지 않았을때 설정위한 기본값 */
	@Deprecated
	public static final String LATITUDE_DEFAULT = "0.0";
	
	@Deprecated
	public static final String LONGITUDE_DEFAULT = "0.0";
	/** 제목이 없을때 설정위한 기본 Subject */
	@Deprecated
	public static final String SUBJECT_DEFAULT = "-";
	
	/** LINKSEE 전체 map 을 표현하기 위한 Prefecture */
	public static final String GLOBAL_MAP_DEFAULT_PREFECTURE = "world";
	/** LINKSEE 전체 map 을 표현하기 위한 City */
	public static final String GLOBAL_MAP_DEFAULT_CITY = "map";
	
}
