package com.norridex.common.utils.server;

/**
 * This interface acts as a connection descriptor for connecting to catalogs.
 * the general mode of operation is that a server is specified, along with a 
 * user name and a password. a list of MODE constants tells, whether the 
 * catalogs are identified by name or by ID.
 */
public interface CatalogsDescriptor {
 public static final int MODE_CATALOG_NAME = 0;
 public static final int MODE_CATALOG_ID = 1;

 public String getServer();
 public String[] getCatalogNames();
 public int[] getCatalogIDs();
 public int getMode();
 public String getUser();
 public String getPassword();
 public boolean writeAccess();
}
