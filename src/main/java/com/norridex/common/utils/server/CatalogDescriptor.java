/*
 * Read-only accessors that describe one catalog connection: server, catalog, login and write flag.
 */
package com.norridex.common.utils.server;

public interface CatalogDescriptor {
 public String getServer();
 public String getCatalog();
 public String getUser();
 public String getPassword();
 public boolean writeAccess();
}
