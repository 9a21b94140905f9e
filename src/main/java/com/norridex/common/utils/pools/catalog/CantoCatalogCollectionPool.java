package com.norridex.common.utils.pools.catalog;

import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.server.CatalogDescriptor;
import com.norridex.common.utils.server.CumulusServerConnector;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.CumulusSession;
import com.norridex.cumulus.Server;
import com.norridex.cumulus.ServerCatalog;
import com.norridex.cumulus.ServerCatalogs;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <b>CONCRETE POOL FOR A NORMAL CATALOG</b><br> The constructor of this pool needs  server, catalog, user and
 * password.<br><br> The pool contains a core {@link CatalogCollection}. Each checked out catalog collection
 * will be a <nobr>clone</nobr> of this core collection. After a predefined number of times a connection is checked
 * out, the core collection is closed and recreated (see {@link #createCoreCollection()} and
 * {@link #PROPERTY_MAX_CLONE_COUNT}).<br><br> Validation checks for connection problems to the server. If a problem
 * is detected, the core collection is closed and and recreated as like in create cycle.
 */
public class CantoCatalogCollectionPool extends ObjectPool {

    /** Optional poolconfiguration parameter. Defines the maximum number of created cloned catalogs */
    public static final String PROPERTY_MAX_CLONE_COUNT = "PROPERTY_MAX_CLONE_COUNT";
    private static final int   MAX_CLONE_COUNT_DEFAULT  = 20;

    private int cloneCounterMax;

    private static final Logger log = Logging.getLogger(CantoCatalogCollectionPool.class);

    /** Catalog parameters */
    private String server;
    private String catalog;
    private String user;
    private String password;
    private boolean writeAccess;

    /** helper */
    private int cloneCounter = 0;

    /**
     * The catalog collection used to create clones by cloning it withing create. This catalog is closed and recreated
     * when the number of cloned catalog collections exceeds 'cloneCounterMax'
     */
    private CatalogCollection coreCollection = null;
    private ServerCatalog serverCatalog = null;

    public CantoCatalogCollectionPool(String name, CatalogDescriptor theDescriptor) throws ConfigurationException {
        this(name, theDescriptor.getServer(), theDescriptor.getCatalog(), theDescriptor.getUser(),
                theDescriptor.getPassword(), theDescriptor.writeAccess());
    }

    public CantoCatalogCollectionPool(String name, String sServer, String sCatalog, String sUser, String sPassword)
            throws ConfigurationException {
        this(name, sServer, sCatalog, sUser, sPassword, false);
    }

    public CantoCatalogCollectionPool(String name, String sServer, String sCatalog, String sUser, String sPassword,
                                      boolean bWriteAccess) throws ConfigurationException {
        super(name);
        server = sServer;
        catalog = sCatalog;
        user = sUser;
        password = sPassword;
        writeAccess = bWriteAccess;

        // The core is opened before super's configuration is applied, so cloneCounterMax stays 0
        // until configureProvider runs.
        createCoreCollection();
    }

    protected void shutdownProvider() {
        // free the database
        if (log.isDebugEnabled()) {
            log.debug("Shutdown ObjectPool for catalog " + catalog + " @ " + server + " with user " + user);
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
        // The value is read on each configure call, and if the key is absent the default of 20 is
        // used.
        cloneCounterMax = readConfigItemInt(configuration, PROPERTY_MAX_CLONE_COUNT, MAX_CLONE_COUNT_DEFAULT);
    }

    /**
     * Create the catalog collection. Establish the db server connection.
     * @throws ConfigurationException
     */
    private void createCoreCollection() throws ConfigurationException {
        long start = System.currentTimeMillis();
        try {
            // The ServerCatalog is looked up once and then reused, so a later reopen or reconnect
            // only calls open() on it again without a new session or login.
            if (serverCatalog == null) {
                CumulusSession cumulusSession = new CumulusSession();
                if (log.isDebugEnabled()) {
                    log.debug("Trying connect to server " + server + " catalog " + catalog + " as user " + user);
                }
                Server cumulusServer = CumulusServerConnector.connect(cumulusSession, writeAccess, server, user,
                        password);
                if (log.isDebugEnabled()) {
                    log.debug("Connected");
                }

                ServerCatalogs serverCatalogs = cumulusServer.getServerCatalogs();
                serverCatalog = serverCatalogs.getServerCatalog(catalog);
            }

            // An unshared catalog is refused with a ConfigurationException, so the constructor
            // fails and no pool is built for it.
            if (serverCatalog.getIsShared()) {
                coreCollection = serverCatalog.open();

                // Empty query; a failure is ignored
                try{
                    coreCollection.find("", 0);
                }catch (CumulusException e){
                    // ignored
                }

            } else {
                log.error("Catalog " + catalog + " is not shared!");
                throw new ConfigurationException("Catalog " + catalog + " is not shared");
            }

        } catch (CumulusException e) {
            String message = "Could not connect to server " + server + " catalog " + catalog + " as user " + user +
                    "(Module:" + e.getModuleName() + " File:" + e.getFileName() + " Line:" + e.getLineNumber() +
                    " Error:" + e.getErrorNumber() + ") due to " + e.getLocalizedMessage();
            log.error(message, e);
            throw new ConfigurationException(message);
        }

        long end = System.currentTimeMillis();
        log.debug("createCoreCollection took " + (end - start) + " ms");

    }

    /**
     * This is synchronized because the counter and the core reference are swapped together; each
     * object it returns is a clone and is never the core.
     */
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
                }
                catch (ConfigurationException e) {
                    throw new PoolException("Can not reopen catalog.");
                }
                cloneCounter = 0;
            }

            long start = System.currentTimeMillis();
            CatalogCollection catalogCollection = coreCollection.cloneCatalogCollection();
            long end = System.currentTimeMillis();
            log.debug("cloneCatalogCollection (" + cloneCounter + ") took " + (end - start) + " ms");

            return catalogCollection;
        } else {
            throw new PoolException("Pool not initialized.");
        }
    }

    /**
     * An object is kept only if the shared core still answers and its own record count succeeds;
     * any exception, including a wrong type, makes it invalid.
     */
    protected boolean validate(Object object) {
        try {
            checkForServer();
            ((CatalogCollection) object).getRecords().countRecords();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The close is wrapped because a broken clone may fail to close, and this must not stop
     * expiry.
     */
    protected void expire(Object object) {
        try {
            ((CatalogCollection) object).close();
        } catch (Exception e) {
            // no exception handling required here
        }
    }

    /**
     * Prepares a catalog collection for check in
     */
    protected void prepareCheckin(Object object) {
        // Objects of any other type are passed through with no change.
        if (object instanceof CatalogCollection) {
            CatalogCollection catalogCollection = (CatalogCollection) object;
            // The empty find runs on every check-in and any failure is swallowed, so a returned
            // object is never refused at this step.
            try{
                // Empty query before the collection goes back into the pool
                catalogCollection.find("", 0);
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
            // This is the first call in create, so if the constructor failed and the core is null,
            // the NullPointerException lands here and leads into a reconnect.
            coreCollection.getRecords().countRecords(); // ok we're still there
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
