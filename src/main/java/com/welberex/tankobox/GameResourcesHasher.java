package com.welberex.tankobox;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Builds name-to-id maps of the app's raw resources by reflecting over the public fields of R.raw.
 * One method keeps the names that start with a prefix, and the other keeps the names that do not.
 * With a null prefix, both keep every resource. Each call reads the fields again and returns a new
 * map.
 */
public class GameResourcesHasher{
    public static HashMap<String, Integer> GetResourcesWithPrefix(String prefix){
	HashMap<String, Integer> resourceHash = new HashMap<String, Integer>();
	R.raw rawResourceInstance = new R.raw();
	Field[] rawResourceFields = R.raw.class.getFields();
	
	try{
	    for (int f = 0; f < rawResourceFields.length; ++f){
		Field field = rawResourceFields[f];
		// The fields are static, so the instance argument is ignored; a reflection failure ends
		// the loop and returns the entries gathered so far.
		int resourceID = field.getInt(rawResourceInstance);
		String resourceName = field.getName();
		
		if (prefix != null && !resourceName.startsWith(prefix)){
		    continue;
		}
		
		resourceHash.put(resourceName, resourceID);
		
	    }
	}
	
	catch(IllegalArgumentException e){
	    e.printStackTrace();
	}
	
	catch(IllegalAccessException e){
	    e.printStackTrace();
	}
	
	return resourceHash;
    }

    public static HashMap<String, Integer> GetResourcesWithoutPrefix(String prefix){
	HashMap<String, Integer> resourceHash = new HashMap<String, Integer>();
	R.raw rawResourceInstance = new R.raw();
	Field[] rawResourceFields = R.raw.class.getFields();
	
	try{
	    for (int f = 0; f < rawResourceFields.length; ++f){
		Field field = rawResourceFields[f];
		int resourceID = field.getInt(rawResourceInstance);
		String resourceName = field.getName();
		
		if (prefix != null && resourceName.startsWith(prefix)){
		    continue;
		}
		
		resourceHash.put(resourceName, resourceID);
		
	    }
	}
	
	catch(IllegalArgumentException e){
	    e.printStackTrace();
	}
	
	catch(IllegalAccessException e){
	    e.printStackTrace();
	}
	
	return resourceHash;
    }
    
}
