/*
 * Copies and fills JavaBean-style objects by reflection, matching properties through public get,
 * is and set method names. invokeSetterWithDynamicValue looks for a declared field and a setter
 * whose name after its three-letter prefix matches a property name. It converts a text value to
 * that setter's parameter type and calls it, using setChildID for reference types that have no
 * branch of their own. deepCloneVO pairs source getters with target setters by exact property name
 * and copies each value with type conversion, and deepCloneArrayListVO applies it to every element
 * of a list. Getter and setter lists come from getMethods, so they include public inherited
 * methods.
 */
package com.calneno.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declared abstract and holding only static methods, so it is used through the class name rather
 * than through an instance.
 */
public abstract class ValueObjectHelper
{
	/**
	 * Invoke the setter of a declared field on a Bean, converting the value from a String
	 * 
	 * @param propertyName
	 * @param targetClass
	 * @param targetObject
	 * @param propertyValueAsString
	 * @return the target object
	 * @throws Exception
	 */
	public static Object invokeSetterWithDynamicValue(String propertyName, Class<?> targetClass, Object targetObject, String propertyValueAsString) throws Exception
	{
		// One pattern, month-day-year with a four-digit year, parses values for both Timestamp and
		// Date setters, giving midnight of that day in the default time zone.
		String date_format = "MM-dd-yyyy";
		// A new formatter per call keeps it out of reach of other threads, as SimpleDateFormat
		// keeps parse state and is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(date_format);
		
		// Only fields declared on targetClass itself count, not those of its superclasses, and
		// serialVersionUID is left out, so a property must be such a field to be set at all.
		List<String> allFieldNames = ValueObjectHelper.getAllFieldNames(targetClass);
		List<Method> allSetters = ValueObjectHelper.getAllSetters(targetClass);
		
		// Label on the outer field loop, so the break further down ends both loops at once.
		outerloop:
			
		for (String field: allFieldNames)
		{
			// Names are compared ignoring case, so a propertyName of "userName" matches a field
			// named "username".
			if (field.equalsIgnoreCase(propertyName))
			{
				//------------------------------------------
				// Find property also in the setter method
				//------------------------------------------
				for (Method method : allSetters)
				{
					// Drops the first three characters of the setter name, so setUserName gives
					// "UserName", which matches "userName" ignoring case; the field test above and
					// this setter test must both pass.
					if (method.getName().substring(3, method.getName().length()).equalsIgnoreCase(propertyName))
					{
						//------------------------------------------
						// Invoke Setter on this property name
						//------------------------------------------
						
				        Class<?> ptype= method.getParameterTypes()[0];
				        
				        // Branch order matters: each test is isAssignableFrom on the parameter
				        // type and the first that holds wins, the last Object branch takes any
				        // reference type not caught earlier, and primitives not listed, such as
				        // short or char, match no branch, so no setter is called.
				        if (String.class.isAssignableFrom(ptype)) 
				        {				        	
				            // A null value throws NullPointerException at toString; new String
				            // makes a distinct String with the same characters.
				            method.invoke(targetObject, new String(propertyValueAsString.toString()));
				        }			      
				        else if (Integer.class.isAssignableFrom(ptype))
		   	            {
		   	            	// Integer.valueOf turns "12" into 12 but throws NumberFormatException
		   	            	// for "12.0" or blank text, and the exception reaches the caller.
		   	            	Integer i = Integer.valueOf(propertyValueAsString);
		       	            method.invoke(targetObject, i);
		   	            }	 
				        else if (Double.class.isAssignableFrom(ptype))
		   	            {
		   	            	// Double.valueOf accepts forms such as "12", "1.5" and "1.5e3"; other
		   	            	// text throws NumberFormatException.
		   	            	Double i = Double.valueOf(propertyValueAsString);
		       	            method.invoke(targetObject, i);
		   	            }		
				        else if (java.sql.Timestamp.class.isAssignableFrom(ptype))
		   	            {
				        	// parse throws ParseException when the text does not begin with a date
				        	// in the pattern; the Timestamp is built from the parsed milliseconds.
				        	java.util.Date dt = sdf.parse(propertyValueAsString);	
				        	java.sql.Timestamp s = new java.sql.Timestamp(dt.getTime());

		       	            method.invoke(targetObject, s);
		   	            }	
				        else if (java.util.Date.class.equals(ptype))
		   	            {
		       	            // Timestamp is tested first and this test uses equals, so only a
		       	            // parameter of exactly java.util.Date lands here; other Date
		       	            // subclasses fall to the Object branch.
		       	            method.invoke(targetObject, sdf.parse(propertyValueAsString));
		   	            }	
				        else if (int.class.isAssignableFrom(ptype)) 
				        {
				        	// int.class matches only a primitive int parameter; the boxed Integer
				        	// was caught earlier, and invoke unboxes the value again.
				        	int i = Integer.valueOf(propertyValueAsString);
				            method.invoke(targetObject, i);
				        }
				        else if (float.class.isAssignableFrom(ptype) || Float.class.isAssignableFrom(ptype)) 
				        {
				        	// Primitive and boxed float share this branch, so "1.5" becomes 1.5f
				        	// for either parameter type.
				        	float i = Float.valueOf(propertyValueAsString);
				            method.invoke(targetObject, i);
				        }
				        else if (long.class.isAssignableFrom(ptype) || Long.class.isAssignableFrom(ptype)) 
				        {
				        	long i = Long.valueOf(propertyValueAsString);
				            method.invoke(targetObject, i);
				        }
				        else if (double.class.isAssignableFrom(ptype)) 
				        {
				        	double i = Double.valueOf(propertyValueAsString);
				            method.invoke(targetObject, i);
				        }
				        else if (boolean.class.isAssignableFrom(ptype) || Boolean.class.isAssignableFrom(ptype)) 
				        {
				        	// Boolean.valueOf never throws: "true" in any letter case gives true,
				        	// and any other text, null included, gives false.
				        	boolean bValue = Boolean.valueOf(propertyValueAsString);
				            method.invoke(targetObject, bValue);
				        }
				        else if (byte[].class.isAssignableFrom(ptype)) 
				        {
				        	// getBytes uses the platform default charset, so the bytes for
				        	// non-ASCII text depend on the JVM settings; the setter receives a
				        	// copy of the same length and content.
				        	byte[] b = propertyValueAsString.getBytes();			         
				        	byte[] bArray = Arrays.copyOf(b, b.length);
				            method.invoke(targetObject, bArray);
				        }
	        			else if (Object.class.isAssignableFrom(ptype))		
	        			{
	        				// Any other reference type is treated as a child object: setChildID
	        				// builds a new instance holding only the id from the text, so "42"
	        				// gives a fresh child whose int setId was called with 42.
	        				Object childVO = setChildID(ptype, propertyValueAsString);
	        				method.invoke(targetObject, childVO);
	        			}	
						// Ends the search after the first setter whose name matches, whether or
						// not a type branch applied; with no matching field or setter,
						// targetObject is left untouched.
						break outerloop;
					}
				}
			}
		}
		// Returns the same object it was given, changed in place.
		return targetObject;
	}	
	
	/**
	 * Builds the child through its public no-argument constructor, then looks for a setter named
	 * setId in any letter case and calls it only when its parameter is a primitive int; with any
	 * other parameter type the child is returned without an id.
	 */
	private static Object setChildID(Class<?> targetClass,  String propertyValue) throws Exception
	{
		Object oChildVO = null;
		try 
		{
			oChildVO =	targetClass.getConstructor().newInstance();
			List<Method> allSetters = ValueObjectHelper.getAllSetters(targetClass);
			for (Method methodChild : allSetters)
			{
				if (methodChild.getName().equalsIgnoreCase("setId"))
				{
					Class<?> ptypeChild= methodChild.getParameterTypes()[0];
	   	            if (int.class.isAssignableFrom(ptypeChild)) 
	   	            {
	   	            	// Integer.valueOf("42") gives 42, unboxed to int when invoke calls the
	   	            	// setter; non-numeric text throws NumberFormatException, which the catch
	   	            	// below rethrows.
	   	            	Integer id = Integer.valueOf(propertyValue);
	   	            	methodChild.invoke(oChildVO, id);
	   	            }
	   	          // Stops at the first setId found, so if setId is overloaded only that one is
	   	          // tried.
	   	          break;
				}
			}			
		} 
		catch (Exception e) 
		{
			// A type without a public no-argument constructor, or an id that cannot be set, fails
			// the call, so the property is not cleared.
			throw e;
		}
		// The new child replaces any child the parent already had rather than updating it.
		return oChildVO;
	}
	
	
	/**
	 * methodName must be the full getter name, such as "getId", not the property name; when
	 * getGetter finds nothing it returns null and the invoke below throws NullPointerException.
	 */
	public static Object invokeGetter(Class<?> targetClass, Object targetObject, String methodName) throws Exception
	{
		Method method = getGetter(targetClass, methodName);
		// A null argument array stands for no arguments, so only no-argument getters can be called
		// this way.
		return method.invoke(targetObject, (Object[])null);		
	}
	

	/**
	 * Returns the getter Method Object whose name equals the given name
	 * 
	 * @param targetClass
	 * @param propertyName
	 */
	public static Method getGetter(Class<?> targetClass, String propertyName)
	{
		// Compares whole method names with exact case and returns the first match, or null; names
		// starting with "is" are never found, because getAllGetters keeps only names starting with
		// "get".
		Method method = null;
		List<Method> allGetters = ValueObjectHelper.getAllGetters(targetClass);
		for (Method currentMethod : allGetters)
		{
			if (currentMethod.getName().equals(propertyName))
			{
				method = currentMethod;
				break;
			}
		}
		return method;
	}
	
	/**
	 * Returns a List of all Getter Method
	 * 
	 * @param targetClass Value Object Class
	 * @return List of Method objects
	 */
	public static List<Method> getAllGetters(Class<?> targetClass)
	{
		List<Method> returnList = new ArrayList<Method>();
		// getMethods returns public methods only, inherited ones included, so getClass from Object
		// is always in this list.
		Method[] allMethods =  targetClass.getMethods();
		for (Method method : allMethods)
		{
		    if(method.getName().startsWith("get"))
		    { 
		    	returnList.add(method);
		    }
		}
		return returnList;
	}
	
	/**
	 * Returns a List of all Setter Method
	 * 
	 * @param targetClass Value Object Class
	 * @return List of Method objects
	 */
	public static List<Method> getAllSetters(Class<?> targetClass)
	{
		List<Method> returnList = new ArrayList<Method>();
		// Keeps any public method whose name starts with "set", whatever its parameter count or
		// return type.
		Method[] allMethods =  targetClass.getMethods();
		for (Method method : allMethods)
		{
		    if(method.getName().startsWith("set")) 
		    { 
		    	returnList.add(method);
		    }
		}
		return returnList;
	}
	
	/**
	 * Returns a List of all Field Names
	 * 
	 * @param targetClass Value Object Class
	 * @return List of Field names as String objects
	 */
	public static List<String> getAllFieldNames(Class<?> targetClass) throws Exception
	{
		List<String> returnList = new ArrayList<String>();
			
		// getDeclaredFields includes private and static fields of this class only; Java does not
		// fix the order of the result.
		for (Field field : targetClass.getDeclaredFields())
		{
			// Ignore the Value of a SerialVersionUID field in the VO classes.
			if (!field.getName().equalsIgnoreCase("serialVersionUID"))
			{
				returnList.add(field.getName());
			}
		}
		return returnList;
	}	

	/**
	 * Combine Beans to enable a Deep Clone of a Value Object
	 * 
	 * @param source
	 * @param target
	 * @return Object
	 * @throws Exception
	 */	
	public static Object deepCloneVO(Object source, Object target) throws Exception 
	{
		// Copies every source property readable through a public get or is method into the target
		// setter with the same name after its prefix, so source and target may be of different
		// classes.
		ArrayList<Method> sourceGetters = new ArrayList<Method>();
		ArrayList<Method> targetSetters = new ArrayList<Method>();
		
		Method[] allMethods = source.getClass().getMethods();
	
		for(Method method : allMethods) 
		{
			// Both prefixes count, so a boolean isCompleted() pairs with setCompleted().
			if(method.getName().startsWith("get") || method.getName().startsWith("is")) {
				
				sourceGetters.add(method);
			}
		}					
		allMethods = target.getClass().getMethods();
	
		for(Method method : allMethods) 
		{
			if(method.getName().startsWith("set")) 
			{
				targetSetters.add(method);
			}
		}
		
		for(Method sourceGettersMethod : sourceGetters) 
		{					
			String nameGetProperty = null;
	
			// Strip the getter prefix to get the property name
			String prefix = sourceGettersMethod.getName().startsWith("get") ? "get" : "is";
			// Removes the prefix: getAwsRegion gives "AwsRegion" and isCompleted gives
			// "Completed".
			nameGetProperty = sourceGettersMethod.getName().substring(prefix.length());	
			
			// Compare with property Setters						
			setter:
			for(Method targetSettersMethod : targetSetters) 
			{
				// Setter names lose their first three characters, and the test below is
				// case-sensitive, unlike the matching in invokeSetterWithDynamicValue.
				String setPropertyWithName = targetSettersMethod.getName().substring(3, targetSettersMethod.getName().length());
	
				// The getter is called only once a setter with the same property name is found,
				// and each branch breaks after the first such setter.
				if(nameGetProperty.equals(setPropertyWithName)) 
				{					
					// -------------------------------------------------------------------------------
					// Get parameter for each Setter
					// -------------------------------------------------------------------------------
					Class<?> ptypeSetter = targetSettersMethod.getParameterTypes()[0];	
					
					// -------------------------------------------------------------------------------
					// Copy Getter Value to Value Object of the same type and replace it in the Getter
					// --------------------------------------------------------------------------------		
								
					Object getterResult = sourceGettersMethod.invoke(source, (Object[]) null);
					
					// Properties
					if(getterResult == null)
					{
						// A null value is passed to the setter as is; for a primitive parameter,
						// invoke throws IllegalArgumentException.
						targetSettersMethod.invoke(target, new Object[]{null} );
						break setter;	
					}
					else if (String.class.isAssignableFrom(ptypeSetter)) 
			        {
			            // A getter of any type can fill a String setter through toString.
			            targetSettersMethod.invoke(target, getterResult.toString());
			            break setter;
			        }
	   	            else if (Integer.class.isAssignableFrom(ptypeSetter) || int.class.isAssignableFrom(ptypeSetter))
	   	            {
	   	            	// Going through toString lets the getter type differ from the setter's: a
	   	            	// String "7" fills an int setter with 7, while a double 7.5 gives "7.5"
	   	            	// and throws NumberFormatException.
	   	            	Integer i = Integer.valueOf(getterResult.toString());
	       	            targetSettersMethod.invoke(target, i);
	       	            break setter;
	   	            }	 
		   	        else if (Float.class.isAssignableFrom(ptypeSetter) || float.class.isAssignableFrom(ptypeSetter))
		   	        {
		   	            Float i = Float.valueOf(getterResult.toString());
		       	        targetSettersMethod.invoke(target, i);
		       	        break setter;
		   	        }	
			        else if (Double.class.isAssignableFrom(ptypeSetter) || double.class.isAssignableFrom(ptypeSetter))
	   	            {
	   	            	Double i = Double.valueOf(getterResult.toString());
	       	            targetSettersMethod.invoke(target, i);
	       	            break setter;
	   	            }	
	   	            else if (Long.class.isAssignableFrom(ptypeSetter) || long.class.isAssignableFrom(ptypeSetter))
	   	            {
	   	            	Long i = Long.valueOf(getterResult.toString());
	       	            targetSettersMethod.invoke(target, i);
	       	            break setter;
	   	            }
	   	            else if (java.sql.Timestamp.class.isAssignableFrom(ptypeSetter))
	   	            {
			        	// The cast requires the getter to return a Timestamp; the copy is built
			        	// from whole milliseconds, so nanoseconds finer than a millisecond are not
			        	// carried over.
			        	java.sql.Timestamp s = new java.sql.Timestamp(((java.sql.Timestamp)getterResult).getTime());
	        		     targetSettersMethod.invoke(target, s);
	        		     break setter;
	        		}	
			        else if (Boolean.class.isAssignableFrom(ptypeSetter))
	   	            {
			        	// Boolean.valueOf on the text gives true only for "true" in any letter
			        	// case.
			        	boolean bolCopy = Boolean.valueOf(getterResult.toString());
		       	        targetSettersMethod.invoke(target, bolCopy);	    
		       	        break setter;
	   	            }	
			        else if (boolean.class.isAssignableFrom(ptypeSetter))
	   	            {
			        	boolean bolCopy = Boolean.valueOf(getterResult.toString());
		       	        targetSettersMethod.invoke(target, bolCopy);
		       	        break setter;
	   	            }	
			        else if (byte[].class.isAssignableFrom(ptypeSetter))
	   	            {
			        	// Make a deep clone of the array
			        	byte [] bArray = (byte[])getterResult; 
			        	// The cast requires the getter to return a byte array.
			        	byte [] newArray = Arrays.copyOf(bArray, bArray.length);	        		        	
			        	        	
			        	targetSettersMethod.invoke(target, newArray);		    
	   	            	break setter;
	   	            }	
					else
					{
						// Generic Object
						targetSettersMethod.invoke(target, getterResult);
						// The generic case passes the source's own instance, so nested objects and
						// collections are shared by source and target afterwards.
						break setter;
					}	
				}
			}
		}										    
		// Target is returned changed in place; setters that have no matching getter keep their
		// earlier values.
		return target;
	}		

	/**
	 * Clones to ArrayLists
	 * 
	 * @param collSource
	 * @param collTarget
	 * @return <T>
	 * @throws IllegalArgumentException
	 * @throws Exception
	 */
	public static <T> List<T> deepCloneArrayListVO(List<T> collSource, List<T> collTarget) throws Exception
	{
        // Each element's runtime class needs a public no-argument constructor; the new instance is
        // filled by deepCloneVO and appended to collTarget, which keeps any elements it already
        // held, and a null element throws NullPointerException at getClass.
        if (collSource != null && collTarget != null) 
        {
        	for (Object s : collSource) 
            { 
            	T t = (T) s.getClass().getConstructor().newInstance();
    	
                // deepCloneVO returns t itself, so s now refers to the new copy that gets added.
                s = ValueObjectHelper.deepCloneVO(s,t);
        		collTarget.add((T) s);
            }

            return collTarget;
        } 
        else
        {
            // Refuses the call before copying anything when either list is null.
            throw new IllegalArgumentException("Source and target lists cannot be null");
        }
    
	}
	
}
