package org.elteren.service.util;

/**
 * 해당 스트링에 맞는 이미지가 없을때의 예외
 */
public class ImageNotFoundException extends Exception {

	private static final long serialVersionUID = 5536736974922869619L;

	ImageNotFoundException(String s){		
		super(s);
	}
}
