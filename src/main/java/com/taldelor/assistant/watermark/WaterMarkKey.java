/*
 * Runtime-retained marker for methods and constructors. Its value is the config key that
 * WaterMarkAspect compares with each setKey in the watermark list.
 */
package com.taldelor.assistant.watermark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})  
@Retention(RetentionPolicy.RUNTIME)  
public @interface WaterMarkKey {
    String value(); 
}
