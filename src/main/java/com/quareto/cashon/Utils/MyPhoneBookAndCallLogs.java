package com.quareto.cashon.Utils;

import java.util.Date;
import java.util.HashMap;

/**
 * All state is static but created in the constructor, which must run once before any static method
 * uses the map or builder.
 */
public class MyPhoneBookAndCallLogs
{

	public static HashMap<String, String> myPhoneBookList;//will have two name+number
	public static Date lastTimeWhenPhoneBookUpdated;
	public static StringBuilder myPhoneBookStr;//will have two name+number

	public static String mySmsSenderLogsStr;
	public static String myIncomingCallLogsStr;
	public static String myOutgoingCallLogsStr;

	public static int myPhoneBookContactCount; //only phone contact count initially
	public static int mySimContactCount; //only sim contact count initially

	/**
	 * Returns the contact name, trying forms with and without the stored ISD prefix and a leading
	 * 0. It returns null when none match, and returns "" unchanged for empty input.
	 */
	public static String checkIftheNumberExist(String number)
	{
		if(number.equals(""))
		{
			return number;
		}


		String strTemp="" ;
		// The argument is ignored. The book reloads only when empty or more than 60 minutes old.
		readAddressBook(1);
		strTemp=myPhoneBookList.get(number);
		if(strTemp==null)
		{

			// With ISD "44", "+441234" tries "1234", then "01234".
			if(number.contains("+"+PermanentStore.getInstance().get_CountryISD()))
			{
				String tnumber=number.replace("+"+PermanentStore.getInstance().get_CountryISD(), "");
				strTemp=myPhoneBookList.get(tnumber);

				if(strTemp==null)
				{
					//try "0-xxxxxxxxxx"

					tnumber=number.replace("+"+PermanentStore.getInstance().get_CountryISD(), "0");
					strTemp=myPhoneBookList.get(tnumber);

				}
			}
			else   //does not contain country code
			{
				if(number.charAt(0)=='0')
				{
					String tnumber=number;
					// Drops only the leading 0: "0123" tries "123", then "+ISD123".
					tnumber=tnumber.replaceFirst("0", "");

					strTemp=myPhoneBookList.get(tnumber);

					if(strTemp==null)
					{
						//try with "+countryISDxxxxxxxxxx"
						tnumber="+"+(PermanentStore.getInstance().get_CountryISD())+tnumber;
						strTemp=myPhoneBookList.get(tnumber);
					}
				}
				else	//first char is NOT zero
				{
					//try with "+countryISDxxxxxxxxxx"

					String tnumber="+"+(PermanentStore.getInstance().get_CountryISD())+number;
					strTemp=myPhoneBookList.get(tnumber);

					if(strTemp==null)
					{
						//try with "0xxxxxxxxxx"

						tnumber="0"+number;
						strTemp=myPhoneBookList.get(tnumber);
					}

				}

			}

		}


		return strTemp;
	}


	/**
	 * Same lookup as checkIftheNumberExist plus "91"-prefixed and bare-ISD variants. Returns ""
	 * instead of null when nothing matches.
	 */
	public String getNameForThisNumber(String number)
	{
		String strTemp="" ;
		if(number.equals(""))
		{
			return"";
		}

		readAddressBook(1);

		strTemp=myPhoneBookList.get(number);

		if(strTemp==null)
		{
			if(number.contains("+"+PermanentStore.getInstance().get_CountryISD()))
			{
				String tnumber=number.replace("+"+PermanentStore.getInstance().get_CountryISD(), "");
				strTemp=myPhoneBookList.get(tnumber);

				if(strTemp==null)
				{
					//try "0-xxxxxxxxxx"

					tnumber=number.replace("+"+PermanentStore.getInstance().get_CountryISD(), "0");
					strTemp=myPhoneBookList.get(tnumber);

					if(strTemp==null)
					{
						//try "countryISDxxxxxxxxxx"

						tnumber=number.replace("+"+PermanentStore.getInstance().get_CountryISD(), PermanentStore.getInstance().get_CountryISD());
						strTemp=myPhoneBookList.get(tnumber);

					}
				}
			}
			else   //does not contain country code
			{
				if(number.charAt(0)=='0')
				{
					String tnumber=number;
					tnumber=tnumber.replaceFirst("0", "");

					strTemp=myPhoneBookList.get(tnumber);

					if(strTemp==null)
					{
						//try with "+countryISDxxxxxxxxxx"
						strTemp=myPhoneBookList.get("+"+(PermanentStore.getInstance().get_CountryISD())+tnumber);

						if(strTemp==null)
						{
							//try with "91xxxxxxxxxx"

							tnumber="91"+tnumber;
							strTemp=myPhoneBookList.get(tnumber);
						}

					}
				}
				else
				{
					// Only numbers longer than 10 digits starting with "91" have that prefix
					// stripped. Others try "+ISD", "0" and "91" prefixes.
					if((number.length()>10)&&(number.charAt(0)=='9')&&(number.charAt(1)=='1'))
					{
						String tnumber=number;
						tnumber=tnumber.replaceFirst("91", "");

						strTemp=myPhoneBookList.get(tnumber);

						if(strTemp==null)
						{
							//try with "+countryISDxxxxxxxxxx"
							strTemp=myPhoneBookList.get("+"+(PermanentStore.getInstance().get_CountryISD())+tnumber);

							if(strTemp==null)
							{
								//try with "0xxxxxxxxxx"

								tnumber="0"+tnumber;
								strTemp=myPhoneBookList.get(tnumber);
							}
						}
					}
					else	//first char is NOT zero
					{
						//try with "+countryISDxxxxxxxxxx"

						String tnumber="+"+(PermanentStore.getInstance().get_CountryISD())+number;
						strTemp=myPhoneBookList.get(tnumber);

						if(strTemp==null)
						{
							//try with "0xxxxxxxxxx"

							tnumber="0"+number;
							strTemp=myPhoneBookList.get(tnumber);

							if(strTemp==null)
							{
								//try with "91xxxxxxxxxx"

								tnumber="91"+number;
								strTemp=myPhoneBookList.get(tnumber);
							}

						}
					}
				}
			}

		}

		if(strTemp==null)
		{
			strTemp="";
		}

		return strTemp;
	}

	/**
	 * Rebuilds the map and string from scratch, with SIM contacts first and phone-memory contacts
	 * after.
	 */
	public static void forceReadAddressBook()
	{
		myPhoneBookList.clear();

		if(myPhoneBookStr.length()>0)
		{
			myPhoneBookStr.delete(0, myPhoneBookStr.length());//clear
		}

		myPhoneBookList.size();
		String simPhoneBookStr= CommonFunctions.getAllSIMContacts(myPhoneBookList);
		String [] strarr;
		if(!simPhoneBookStr.equals(""))
		{
			strarr=simPhoneBookStr.split(";");
			mySimContactCount=strarr.length;
			myPhoneBookStr.append(simPhoneBookStr);
		}
		else
		{
			mySimContactCount=0;
		}

		String phoneMemoryBookStr= CommonFunctions.readPhoneMemoryAddressBook(myPhoneBookList);
		myPhoneBookList.size();
		strarr=phoneMemoryBookStr.split(";");

		// Splitting an empty string yields one element, so the empty case is set to 0 explicitly.
		if(phoneMemoryBookStr.trim().equals(""))
		{
			myPhoneBookContactCount=0;
		}
		else
		{
			myPhoneBookContactCount=strarr.length;
		}
		myPhoneBookStr.append(phoneMemoryBookStr);

		// Stamp read by the 60-minute age check in readAddressBook.
		lastTimeWhenPhoneBookUpdated=new Date();
	}

	/**
	 * forceRead is not used. A reload happens only when the book is empty or stale.
	 */
	public static String readAddressBook(int forceRead)//if forced and a time has not elapsed, then forced is ignored.
	{
		boolean forceRefresh=false;
		if(myPhoneBookStr.toString().equals(""))
		{
			forceRefresh=true;
		}
		else
		{
			if(lastTimeWhenPhoneBookUpdated!=null)
			{
				Date d=new Date();
				// Whole minutes, truncated: 60.9 minutes counts as 60 and does not reload, while
				// 61 does.
				long diff = (d.getTime() - lastTimeWhenPhoneBookUpdated.getTime())/ 60000;

				if(diff>60)
				{
					forceRefresh=true;
				}
			}
		}

		if(forceRefresh)
		{
			forceReadAddressBook();
		}
		return myPhoneBookStr.toString();
	}

	public static String getPhoneAddressBook()
	{
		return myPhoneBookStr.toString();
	}

	/**
	 * Resets the shared static state. myOutgoingCallLogsStr and both counts are left as they were.
	 */
	public MyPhoneBookAndCallLogs()
	{
		myPhoneBookList=new HashMap<String, String>();
		lastTimeWhenPhoneBookUpdated=null;
		myPhoneBookStr=new StringBuilder();
		mySmsSenderLogsStr="";
		myIncomingCallLogsStr="";
	}

	public static int getNumberOfRecordsInPhonebook()
	{
		readAddressBook(1);
		return myPhoneBookList.size();
	}

	/**
	 * Formatted as "sim-phone", e.g. "12-340". The counts come from the last reload; this method
	 * does not refresh them.
	 */
	public static String getNumberOfRecordsInSimAndPhonebook()
	{
		return mySimContactCount+"-"+myPhoneBookContactCount;
	}
}
