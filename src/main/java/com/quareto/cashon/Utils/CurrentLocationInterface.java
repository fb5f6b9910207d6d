package com.quareto.cashon.Utils;

import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results live in static fields, so every call overwrites state shared by all callers.
 */
public class CurrentLocationInterface{
	public static String city_name="";
	public static String latitude;
	public static String longnitude;
	public static String area_name;
	public static String statemane;
	public static String country_name;
	public static int check = 0;
	public static String GetCurrentCityName(double latitude, double longitude){
		String area="";
		// Only city_name is reset per call. area_name, statemane and country_name keep earlier
		// values when a reply lacks them.
		city_name="";
		String URL =  "http://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=true";
		HttpGet httpGet = new HttpGet(URL);  
		HttpClient client = new DefaultHttpClient();  
		HttpResponse response;  
		StringBuilder stringBuilder = new StringBuilder();  
		try {  
			response = client.execute(httpGet);  
			HttpEntity entity = response.getEntity();  
			InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
			int b;  
			while ((b = stream.read()) != -1) {  
				stringBuilder.append((char) b);  
			}  
			stream.close();
		} catch (ClientProtocolException e) {  
		} catch (IOException e) {  
		}  
		client.getConnectionManager().shutdown();

		// After a network error the buffer is empty, so parsing fails and jObject stays null.
		// Nothing is then read.
		JSONObject jObject = null;  
		try {  
			jObject = new JSONObject(stringBuilder.toString());  
		} catch (JSONException e) {  
			e.printStackTrace();  
		}  
		try {  
			if(jObject != null && jObject.getString("status").equalsIgnoreCase("ok")){
				JSONArray jArray = jObject.getJSONArray("results");  
				if(jArray.length() > 0){  
					for(int i = 0; i<jArray.length(); i++){  
						JSONObject jobj = jArray.getJSONObject(i);  
						// "types" is read as the array's text, so contains also matches variants
						// such as "sublocality_level_1".
						String resultTypes = jobj.getString("types");
						if ( resultTypes.contains("sublocality") ) {
							JSONArray addressArray = jobj.getJSONArray("address_components");
							for (int j = 0; j < addressArray.length(); j++){
								
								JSONObject geo = addressArray.getJSONObject(j);
								String componentTypes = geo.getString("types");
								
								// "locality" is a substring of "sublocality", so this check must
								// stay before the locality one. Only the first sublocality found
								// sets area_name.
								if ( componentTypes.contains("sublocality") ) { // **main area** of city;
									if (area.equals("")){
										area = geo.getString("long_name");
										area_name = area;
									}
								}else if ( componentTypes.contains( "locality") ) { // main city;
									city_name = geo.getString("long_name");
									System.out.println("my area name is " + area_name);
								}else if ( componentTypes.contains( "administrative_area_level_1") ) { // state;
									statemane = geo.getString("long_name");
									System.out.println("my area name is " + area_name);
								} else if ( componentTypes.contains("country") ) {
									country_name = geo.getString("long_name");
									System.out.println("my area name is " + area_name);
								}
							}
						}
					}
					
				}
				
			} 
		} catch (JSONException e) {  
			e.printStackTrace();  
		}  

		// Returns "city@state". A state never found concatenates as "null".
		return city_name+"@"+statemane;
	}

}
