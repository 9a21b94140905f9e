package com.norridex.common.utils.pools.catalog;

import com.norridex.common.utils.caching.MemorySensitiveCache;
import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.server.CatalogDescriptor;
import com.norridex.cumulus.Cumulus;
import com.norridex.cumulus.StartStopListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Provides spools of <code>CatalogCollection</code>'s that are separated by catalogname, user and writerights in one
 * in the singleton instance. To get access to a spool the method <code>getConnectionPool</code> is used.<br> The
 * poolconfiguration parameters may be registered by the method <code>registerPoolConfiguration</code>. The
 * registered parameters will be used to configure a newly created spool. If no parameters are registered, some
 * default parameters are used (see {@link #DEFAULT_POOL_CONFIGURATION}).<br> All spools will be closed with the
 * shutdown of the cumulus pliant.
 * @see com.norridex.common.utils.pools.catalog.CantoCatalogCollectionPool
 */
public class CatalogProvider{

    private static final Logger log = Logging.getLogger(CatalogProvider.class);
    private static CatalogProvider ourInstance;

    private Map instances = null;
    private Map configurations = new HashMap();
    /** Cache for the instance identifier */
    private Map keyCache = null;

    private static Map DEFAULT_POOL_CONFIGURATION = new HashMap();
    static{
        // init a default pool configuration that will be used if no other
        // configuration is defined for the specific pool.
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_MIN_OBJECTS, new Integer(2));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_MAX_OBJECTS, new Integer(10));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_OBJECT_USES_EXPIRATION_COUNT, new Integer(20));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_WAIT_TIME, new Integer(30000));
    }

    private CatalogProvider(){
        instances = new HashMap();
        // Keys are looked up by descriptor in a memory-sensitive cache, so a dropped entry is
        // simply built again by buildKey.
        keyCache = new MemorySensitiveCache();

        // Make sure we shutdown properly
        Cumulus.addStartStopListener(new StartStopListener(){
            public void beforeStartup(boolean doForceRecovery){
                // do nothing
            }
            public void afterStartup(){
                // do nothing
            }
            public void beforeShutdown(){
                shutdownInstances();
            }
            public void afterShutdown(){
                // do nothing
            }
        });
    }

    private synchronized void shutdownInstances(){
        if (log.isDebugEnabled())
            log.debug("Shutdown of CatalogProvider");
        for (Iterator iter = instances.values().iterator(); iter.hasNext();){
            // Every entry is cast to CantoCatalogCollectionPool, and getConnectionPool only ever
            // stores that type.
            CantoCatalogCollectionPool collectionPool = (CantoCatalogCollectionPool) iter.next();
            collectionPool.shutdown();
        }
        // The map is cleared after shutdown, so a later getConnectionPool call after a restart
        // builds new pools.
        instances.clear();
        if (log.isDebugEnabled())
            log.debug("Shutdown complete");
    }

    /**
     * Returns the the singleton instance of this class.
     * @return the instance
     */
    public synchronized static CatalogProvider getInstance(){
        if (ourInstance == null){
            ourInstance = new CatalogProvider();
        }
        return ourInstance;
    }

    /**
     * Closes all cached connections to the given server and catalog
     * @param theDescriptor
     */
    public synchronized void shutdown(CatalogDescriptor theDescriptor){
        String instanceKey = buildKey(theDescriptor);
        CantoCatalogCollectionPool connectionPool = (CantoCatalogCollectionPool) instances.get(instanceKey);
        if (connectionPool != null){
            connectionPool.shutdown();
            instances.remove(instanceKey);
        }
    }

    /**
     * Returns a connection pool for the specified server and catalog. The first time a pool is requested for a
     * server and catalog it will be created. For all following requests the same pool will be returned. <br> <br>
     * <b>Note:</b>This method assumes that the underlying connection pool will return equal connections for equal
     * server,catalog, user, password and writeaccess parameters. The methods <code>getConnectionPool</code> will
     * return the same underlying connection pool for a pair of server and catalog names. <br> <br> The parameter
     * password is never used when accessing a connection pool. This is because passwords might change and thus
     * invalidate connections in the pool, while the pool as such will still be a valid pool. <br> <br> If this is
     * not the case, <b>you have to shutdown the underlying connection pool (see
     * {@link #shutdown(CatalogDescriptor)}) before requesting a different connection pool for any reason on the
     * untested set of parameters, specially the password parameter.
     * @param catalogDescriptor descriptor containing server address and catalog name
     * @return connection pool
     * @throws PoolException
     */
    public synchronized ObjectPool getConnectionPool(CatalogDescriptor catalogDescriptor) throws PoolException{
        // The key leaves out the password, so a second descriptor that differs only in password
        // gets the pool already opened with the first password.
        String instanceKey = buildKey(catalogDescriptor);
        CantoCatalogCollectionPool connectionPool = (CantoCatalogCollectionPool) instances.get(instanceKey);
        if (connectionPool == null){
            // create a new connection pool for the catalog and server
            try{
                connectionPool = new CantoCatalogCollectionPool(instanceKey, catalogDescriptor.getServer(),
                        catalogDescriptor.getCatalog(), catalogDescriptor.getUser(), catalogDescriptor.getPassword(),
                        catalogDescriptor.writeAccess());
                // start the pool with a pool configuration registered for the catalog. If no configuration could be
                // found a default configuration is loaded.
                connectionPool.start(getConfiguration(instanceKey));
                // remember pool for later
                instances.put(instanceKey, connectionPool);
            }catch (ConfigurationException e){
                // Only ConfigurationException is wrapped here; anything else thrown by start
                // reaches the caller directly.
                throw new PoolException("Error creating new pool: " + e.getMessage(), e);
            }
        }
        return connectionPool;
    }

    /* Returns the connection pool configuration for the given instance */
    private Map getConfiguration(String instance){
        Map config = (Map) configurations.get(instance);
        if (config == null){
            // The shared default map is handed out as it is, so a pool that changes its
            // configuration would change the defaults for all later pools.
            config = DEFAULT_POOL_CONFIGURATION;
        }
        return config;
    }

    /**
     * Registers a poolconfiguration for an catalog, so every request on a connection pool for this catalog will use
     * this configuration.
     * @param catalogDescriptor
     * @param configuration
     */
    public synchronized void registerPoolConfiguration(CatalogDescriptor catalogDescriptor, Map configuration){
        // This only affects pools created later; a pool that already exists keeps its
        // configuration.
        configurations.put(buildKey(catalogDescriptor), configuration);
    }

    /* Creates an identifier for the given server/catalog pair */
    private String buildKey(CatalogDescriptor catalogDescriptor){
        // try to get the key from the cache
        String sResult = (String) keyCache.get(catalogDescriptor);
        // An empty cached key is treated as a miss and built again.
        if (!Str.isEmpty(sResult))
            return sResult;

        // as no result was found in the cache -> build a new instance ident
        // string and put it in the cache for later use
        // the parts are kept apart by the separator MultiCatalogCollectionProvider uses, so
        // "ab"+"c" and "a"+"bc" give different keys
        StringBuffer instanceName = new StringBuffer(catalogDescriptor.getServer());
        instanceName.append("#/\\#").append(catalogDescriptor.getCatalog());
        instanceName.append("#/\\#").append(catalogDescriptor.getUser());
        instanceName.append(catalogDescriptor.writeAccess());
        String key = instanceName.toString();
        keyCache.put(catalogDescriptor, key);
        return key;
    }
}
