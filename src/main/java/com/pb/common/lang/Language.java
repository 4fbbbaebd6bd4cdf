package com.pb.common.lang;

import java.util.Locale;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 
 * 다국어 서비스
 *
 */
@Service("Language")
public class Language {
    /**
     * 메시지 리소스 
     */
    @Autowired
    private MessageSource messageSource;
    /**
     * 인스턴스 확보
     * 
     * @param servletContext 서블릿 컨텍스트
     * @return 인스턴스
     */
    public static Language newInstance(ServletContext servletContext) {
        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
        // Looked up by the bean name given in @Service("Language"); throws if the servlet context
        // has no web application context.
        return (Language) wac.getBean("Language");
    }
    
    
    
    /**
     * 메시지 다시 읽음
     * 
     */
    public boolean refresh() {
    	// A failed refresh is printed and reported as false, not thrown. This includes a message
    	// source that is not a LangMessageSource.
    	try{
            ((LangMessageSource) messageSource).refresh();
    		return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
    	
    }

    /**
     * 메시지 전체 건수 
     * @return 캐시에 적재된 메시지 건수
     */
    public int getMessageCnt(){
    	// The cast is unguarded, so a plain MessageSource makes this throw ClassCastException.
    	return ((LangMessageSource) messageSource).getCache().getSize();
    }
    
    
    /**
     * 다국어 문자열 추출
     * 
     * @param id 메시지 식별자
     * @param defaultValue 메시지를 찾지 못한 경우 반환할 기본값
     * @return 다국어 문자열 또는 기본값
     */    
    public String getMessage(String id, String defaultValue) {
            String returnMessage = getMessage(id);
    
            // The literal text "null" counts as not found, so it also falls back to defaultValue.
            if(returnMessage != null && !"null".equals(returnMessage)){
                return returnMessage;
            }else{
                return defaultValue;
            }
    }    
    
    
    /**
     * 다국어 문자열 추출
     * 
     * @param id 메시지 식별자
     * @return 다국어 문자열 또는 null
     */    
    public String getMessage(String id) {      
    
	try{
        	// The request attribute wins and the session is only the fallback. Outside a request
        	// thread the holder is null, and the catch turns that into null.
        	String localeCd = (String) RequestContextHolder.getRequestAttributes().getAttribute("ssnLocaleCd", RequestAttributes.SCOPE_REQUEST);
        	if(localeCd == null){
        		localeCd = (String) RequestContextHolder.getRequestAttributes().getAttribute("ssnLocaleCd", RequestAttributes.SCOPE_SESSION);
        	}
            	System.out.println("id :" + id);
            	System.out.println("localeCd :" + localeCd);
            	// Expects codes like "ko-KR": chars 0-1 are the language and everything from index
            	// 3 is the country ("KR"). Null or short codes throw and yield null.
            	Locale locale = new Locale(localeCd.substring(0 , 2), localeCd.substring(3)); 
            	return  messageSource.getMessage(id, null, locale);
        	} catch(Exception e){
            
            	return null;
        	}       
        
	
    }// getMessage
      

    /**
     * 다국어 문자열 추출
     * 
     * @param id 메시지 식별자
     * @param args 메시지 매개변수로 대체되어 들어갈 객체 목록
     * @return 메시지 매개변수로 대체된  다국어 문자열
     */
    public String getMessage(String id, Object[] args) {
        // Unlike getMessage(id), this has no try, so a missing locale or request throws to the
        // caller.
        String  localeCd = (String) RequestContextHolder.getRequestAttributes().getAttribute("ssnLocaleCd", RequestAttributes.SCOPE_REQUEST);
        if(localeCd == null){
            localeCd = (String) RequestContextHolder.getRequestAttributes().getAttribute("ssnLocaleCd", RequestAttributes.SCOPE_SESSION);
        }
        Locale locale = new Locale(localeCd.substring(0,2), localeCd.substring(3)); 
        return messageSource.getMessage(id, args, locale);
    }

    /**
     * 다국어 문자열 추출
     * 
     * @param id 메시지 식별자
     * @param args 메시지 매개변수로 대체되어 들어갈 객체 목록
     * @param locale 현재 로케일
     * @return 메시지 매개변수로 대체된  다국어 문자열
     */    
    public String getMessage(String id, Object[] args, Locale locale) {
        return messageSource.getMessage(id, args, locale);
    }
    
    /**
     * 다국어 문자열 추출
     * 
     * @param id 메시지 식별자
     * @param args 메시지 매개변수로 대체되어 들어갈 객체 목록
     * @param strLocale 현재 로케일 문자열 ( ex. ko-KR )
     * @return 메시지 매개변수로 대체된  다국어 문자열
     */    
    public String getMessage(String id, Object[] args, String strLocale) {
        // Same "ko-KR" split; a null or shorter string throws.
        Locale locale = new Locale(strLocale.substring(0 , 2), strLocale.substring(3)); 
        return messageSource.getMessage(id, args, locale);
    }

}
