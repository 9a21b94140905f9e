package com.norridex.common.utils.pools.catalog;

import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.server.CatalogsDescriptor;
import com.norridex.common.utils.server.CumulusServerConnector;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.MultiCatalogCollection;
import com.norridex.cumulus.Server;
import com.norridex.cumulus.ServerCatalog;
import com.norridex.cumulus.ServerCatalogs;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <b>CONCRETE POOL FOR MULTI CATALOGS</b><br> The constructor of this pool needs server, catalogs, user and
 * password.<br><br> The pool contains a core {@link MultiCatalogCollection}. Each checked out catalog collection will
 * be a <nobr>clone</nobr> of this core collection. After a predefined number of times a connection is checked out,
 * the core collection is closed and recreated (see {@link #createCoreCollection()} and
 * {@link #PROPERTY_MAX_CLONE_COUNT}).<br><br> Validation checks for connection problems to the server. If a problem
 * is detected, the core collection is closed and and recreated as like in create cycle.
 */
public class CantoMultiCatalogCollectionPool extends ObjectPool {

    /** Optional poolconfiguration parameter. Defines the maximum number of created cloned catalogs */
    public static final String PROPERTY_MAX_CLONE_COUNT = "PROPERTY_MAX_CLONE_COUNT";
    private static final int   MAX_CLONE_COUNT_DEFAULT  = 20;

    private int cloneCounterMax;

    private static final Logger log = Logging.getLogger(CantoMultiCatalogCollectionPool.class);

    /** Catalog parameters */
    private String server;
    private String[] catalogs = null;
    private String catalogsString = null;
    private String user;
    private String password;
    private boolean writeAccess;

    /** helper */
    private int cloneCounter = 0;

    /**
     * The multiCatalogCollection used to create clones by cloning it withing create. This catalog is closed and
     * recreated when the number of cloned catalog collections exceeds 'cloneCounterMax'
     */
    private MultiCatalogCollection coreCollection = null;
    private ServerCatalogs serverCatalogs = null;

    private int[] catalogIDs = null;

    public CantoMultiCatalogCollectionPool(String name, CatalogsDescriptor theDescriptor)
            throws ConfigurationException {
        this(name, theDescriptor.getServer(), theDescriptor.getCatalogNames(), theDescriptor.getUser(),
                theDescriptor.getPassword(), theDescriptor.writeAccess());
    }

    public CantoMultiCatalogCollectionPool(String name, String sServer, String[] arrayCatalogs, String sUser,
                                           String sPassword) throws ConfigurationException {
        this(name, sServer, arrayCatalogs, sUser, sPassword, false);
    }

    /**
     * Opens the catalogs by their ids.
     */
    public CantoMultiCatalogCollectionPool(String name, String sServer, int[] arrayCatalogs, String sUser,
                                           String sPassword, boolean bWriteAccess) throws ConfigurationException {
        super(name);
        server = sServer;
        catalogIDs = arrayCatalogs;
        user = sUser;
        password = sPassword;
        writeAccess = bWriteAccess;

        // The core is opened before super's configuration is applied, so cloneCounterMax stays 0
        // until configureProvider runs.
        createCoreCollection();
    }

    public CantoMultiCatalogCollectionPool(String name, String sServer, String[] arrayCatalogs, String sUser,
                                           String sPassword, boolean bWriteAccess) throws ConfigurationException {
        super(name);
        server = sServer;
        catalogs = arrayCatalogs;
        user = sUser;
        password = sPassword;
        writeAccess = bWriteAccess;

        createCoreCollection();
    }

    protected void shutdownProvider() {
        // free the database
        if (log.isDebugEnabled()) {
            log.debug("Shutdown ObjectPool for catalogs " + getCatalogsString() + " @ " + server + " with user " +
                    user);
        }
        if (coreCollection != null) {
            coreCollection.close();
            coreCollection = null;
        }

        if (log.isDebugEnabled()) {
            log.debug("Shutdown done");
        }
    }

    protected void configureProvider(Map configuration) {
        cloneCounterMax = readConfigItemInt(configuration, PROPERTY_MAX_CLONE_COUNT, MAX_CLONE_COUNT_DEFAULT);
    }

    /**
     * Create the catalog collection. Establish the db server connection.
     * @throws ConfigurationException
     */
    private void createCoreCollection() throws ConfigurationException {
        long start = System.currentTimeMillis();
        try {
            coreCollection = connectAndCreateMultiCatalogCollection();

        } catch (CumulusException e) {
            String message = "Could not connect to server " + server + " catalogs " + getCatalogsString() + " as user " +
                    user + "(Module:" + e.getModuleName() + " File:" + e.getFileName() + " Line:" + e.getLineNumber() +
                    " Error:" + e.getErrorNumber() + ") due to " + e.getLocalizedMessage();
            log.error(message, e);
            throw new ConfigurationException(message);
        }

        long end = System.currentTimeMillis();
        log.debug("createCoreCollection took " + (end - start) + " ms");
    }

    private MultiCatalogCollection connectAndCreateMultiCatalogCollection()
            throws CumulusException, ConfigurationException {
        // Every call makes a new connection and opens each catalog again; nothing from an earlier
        // connect is reused.
        Server cumulusServer = CumulusServerConnector.connect(writeAccess, server, user, password);
        if (log.isDebugEnabled()) {
            log.debug("Connected to " + server + ", " + " Catalogs: " + getCatalogsString() + ", User: " + user);
        }

        MultiCatalogCollection multiCatalogCollection = cumulusServer.newMultiCatalogCollection();

        ServerCatalogs serverCatalogs = cumulusServer.getServerCatalogs();

        // Names are added before IDs, and if both arrays are null the collection is left empty.
        if (catalogs != null) {
            for (int i = 0; i < catalogs.length; i++) {
                try {
                    ServerCatalog serverCatalog = serverCatalogs.getServerCatalog(catalogs[i]);

                    if (serverCatalog.getIsShared()) {
                        CatalogCollection catalogCollection = serverCatalog.open();

                        multiCatalogCollection.addCatalogCollection(catalogCollection);
                    } else {
                        throw new ConfigurationException("Catalog " + catalogs[i] + " is not shared");
                    }
                } catch (Exception e) {
                    // the catalogs opened so far are closed with the collection
                    multiCatalogCollection.close();
                    throw new ConfigurationException("Failed to open catalog by name=" + catalogs[i]);
                }
            }
        }

        // The name constructors never set catalogIDs, so for them this branch is skipped.
        if (catalogIDs != null) {
            for (int i = 0; i < catalogIDs.length; i++) {
                try {
                    ServerCatalog serverCatalog = serverCatalogs.getServerCatalogByID(catalogIDs[i]);

                    if (serverCatalog.getIsShared()) {
                        CatalogCollection catalogCollection = serverCatalog.open();

                        multiCatalogCollection.addCatalogCollection(catalogCollection);
                    } else {
                        throw new ConfigurationException("Catalog " + catalogIDs[i] + " is not shared");
                    }
                } catch (Exception e) {
                    // the catalogs opened so far are closed with the collection
                    multiCatalogCollection.close();
                    throw new ConfigurationException("Failed to open catalog by id=" + catalogIDs[i]);
                }
            }
        }

        // Empty query; a failure is ignored
        try{
            // The empty find runs before the core is returned; a CumulusException from it does not
            // stop creation.
            multiCatalogCollection.find("", 0);
        }catch (CumulusException e){
            // ignored
        }

        return multiCatalogCollection;
    }

    private String getCatalogsString() {
        // The string is built once and cached, and IDs follow names after one comma; for example
        // names {"A","B"} and IDs {7} give "A,B,7".
        if (catalogsString == null) {
            StringBuffer sb = new StringBuffer();

            if (catalogs != null) {
                for (int i = 0; i < catalogs.length; i++) {
                    String catalog = catalogs[i];

                    sb.append(catalog);

                    if (i < catalogs.length - 1) {
                        sb.append(",");
                    }
                }
            }
            if (catalogIDs != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }

                for (int i = 0; i < catalogIDs.length; i++) {
                    int catalogid = catalogIDs[i];

                    sb.append(catalogid);

                    if (i < catalogIDs.length - 1) {
                        sb.append(",");
                    }
                }
            }

            catalogsString = sb.toString();
        }
        return catalogsString;
    }

    protected synchronized Object create() throws PoolException {
        // Check for valid connection
        checkForServer();

        if (coreCollection != null) {
            // check if we have to close and recreate the catalog collection
            if (++cloneCounter >= cloneCounterMax) {
                coreCollection.close();
                coreCollection = null;
                try {
                    createCoreCollection();
                } catch (ConfigurationException e) {
                    throw new PoolException("Can not reopen catalogs.");
                }

                cloneCounter = 0;
            }

            long start = System.currentTimeMillis();
            MultiCatalogCollection multiCatalogCollection;
            try {
                // Clone failures of any type are wrapped in PoolException, while the message and
                // cause are kept.
                multiCatalogCollection = coreCollection.cloneMultiCatalogCollection();
            } catch (Exception e) {
                throw new PoolException(e.getMessage(), e);
            }
            long end = System.currentTimeMillis();
            log.debug("create (" + cloneCounter + ") took " + (end - start) + " ms");

            return multiCatalogCollection;
        } else {
            throw new PoolException("Pool not initialized.");
        }
    }

    /**
     * This probes only the first member catalog, so a clone with no catalogs fails validation.
     */
    protected boolean validate(Object object) {
        try {
            checkForServer();

            ((MultiCatalogCollection) object).getCatalogCollection(0).getRecords().countRecords();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void expire(Object object) {
        try {
            ((MultiCatalogCollection) object).close();
        } catch (Exception e) {
            // no exception handling required here
        }
    }

    protected void prepareCheckin(Object object) {
        if (object instanceof MultiCatalogCollection) {
            MultiCatalogCollection multiCatalogCollection = (MultiCatalogCollection) object;
            try{
                // The empty find runs on every check-in and any failure is swallowed, so check-in
                // never refuses an object here.
                multiCatalogCollection.find("", 0);
            }catch (CumulusException e){
                // ignored
            }
        }
    }

    /**
     * Tests the connection to the cumulus server and tries to reconnect if the connection seems to be lost.
     * @throws PoolException thrown if the test/reconnect fails.
     */
    private void checkForServer() throws PoolException {
        try {
            // Only the first member catalog is probed, so this throws if the collection holds no
            // catalogs, and a lost link to a later catalog goes unseen here.
            coreCollection.getCatalogCollection(0).getRecords().countRecords(); // ok we're still there
        } catch (Exception e) {
            log.warn("Lost server connection. Reconnecting...");
            // This closes the core first, so a failed reconnect leaves it null and the next create
            // throws "Pool not initialized" unless this check reconnects again.
            shutdownProvider();
            try {
                createCoreCollection();
                log.info("Reconnect successful.");
            } catch (ConfigurationException ce) {
                throw new PoolException("Couldn't reconnect to server.");
            }
        }
    }
}
