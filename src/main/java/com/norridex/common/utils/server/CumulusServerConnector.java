package com.norridex.common.utils.server;

import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.Server;

/**
 * helper class for connecting to a server using a list of serial numbers,
 * either passed in directly or registered once beforehand.
 */
public class CumulusServerConnector {

 /** this holds the actual list of serial numbers */
 private static String[] sSerialNumbers = null;

 /** 
  * connect to a server 
  * @param aSession the session for which to connect (not used)
  * @param bWriteAccess if true, the catalog will be opened for writing
  * @param aSerials the serial numbers list
  * @param sServer the server name
  * @param sUserName the user name
  * @param sPassword the user's password
  * @return the server object connected to
  * @throws <CODE>CumulusException</CODE> if the connection could not be
  * established
  */
 public static final Server connect(
   CumulusSession aSession, boolean bWriteAccess,
   String[] aSerials, String sServer, String sUserName,
   String sPassword
 ) throws CumulusException {
  // just delegate to the new API
  return connect(
   bWriteAccess, aSerials, sServer, sUserName, sPassword
  );
 }

 /**
  * Tries the serial numbers in array order and returns the first server that connects; later
  * numbers are not tried once one succeeds.
  */
 public static final Server connect(boolean bWriteAccess,
   String[] aSerials, String sServer, String sUserName,
   String sPassword
 ) throws CumulusException {
  // A null list is a usage error and fails at once, while an empty list makes no attempt at all
  // and returns null.
  if (aSerials == null)
   throw new NullPointerException("the serial numbers are not initialized");

  // try each serial number until one of them connects
  CumulusException e1 = null;
  // The loop condition stops at the first non-null server, so with three serials where the second
  // connects, the third is never tried.
  Server server = null;
  for (int i=0; server == null && i < aSerials.length; ++i) {
   try {
    server = Server.connectToServer(
     aSerials[i], bWriteAccess, sServer, sUserName, sPassword
    );
   }
   catch (CumulusException e) {
    // Only the first failure is kept, so a caller sees the error of the earliest serial number
    // even when later ones failed for other reasons.
    if (e1 == null)
     e1 = e;
   }
  }

  // if nothing was found AND there were errors, throw the first one that
  // was encountered. this differentiates between null because no key 
  // works and an error.
  if (server == null && e1 != null)
   throw e1;
  else
   return server;
 }

 /** register a list of serial numbers. */
 public static void registerSerialNumbers(String[] aSerials)
 {
  // The array is stored as passed, not copied, and a later call replaces it for every caller of
  // the overloads that take no serial list.
  sSerialNumbers = aSerials;
 }

 /** 
  * @param aSession the session for which to connect (not used)
  * @param bWriteAccess if true, the catalog will be opened for writing
  * @param sServer the server name
  * @param sUserName the user name
  * @param sPassword the user's password
  * @return the server object connected to
  * @throws <CODE>CumulusException</CODE> if the connection could not be
  * established
  */
 public static final Server connect(
   CumulusSession aSession, boolean bWriteAccess, 
   String sServer, String sUserName,
   String sPassword
 ) throws CumulusException {
  // This overload depends on registerSerialNumbers having been called first; without it, it throws
  // instead of trying to connect.
  if (sSerialNumbers == null)
   throw new NullPointerException("the serial numbers are not initialized");
  else
   return connect(
    bWriteAccess, sSerialNumbers, sServer, sUserName, sPassword
   );
 }

 /** 
  * @param bWriteAccess if true, the catalog will be opened for writing
  * @param sServer the server name
  * @param sUserName the user name
  * @param sPassword the user's password
  * @return the server object connected to
  * @throws <CODE>CumulusException</CODE> if the connection could not be
  * established
  */
 public static final Server connect(boolean bWriteAccess, String sServer, String sUserName,
   String sPassword
 ) throws CumulusException {
  if (sSerialNumbers == null)
   throw new NullPointerException("the serial numbers are not initialized");
  else
   return connect(
    bWriteAccess, sSerialNumbers, sServer, sUserName, sPassword
   );
 }
}
