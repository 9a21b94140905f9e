/*
 * Keeps one CantoMultiCatalogCollectionPool for each distinct catalog set, created lazily by
 * getConnectionPool and stored under a string key that buildKey derives from a CatalogsDescriptor.
 * A configuration registered under the same key is used only when that pool is first started, so
 * it must be registered before the first getConnectionPool call for that descriptor. Pools are
 * shut down singly through shutdown, or all together when Cumulus fires beforeShutdown on the
 * listener that the constructor registers. The public methods and shutdownInstances synchronize on
 * the singleton, and the private helpers are only called from inside them.
 */
package com.norridex.common.utils.pools.catalog;

import com.norridex.common.utils.caching.MemorySensitiveCache;
import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.obj.Str;
import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.server.CatalogsDescriptor;
import com.norridex.cumulus.Cumulus;
import com.norridex.cumulus.StartStopListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class hosts multiple CantoMultiCatalogCollectionPool instances.
 */
public class MultiCatalogCollectionProvider
{
    // === Static Vars =========================================================

    // Logging Category.
    private static final Logger log = Logging.getLogger(MultiCatalogCollectionProvider.class);


    // == Vars =================================================================

    private static MultiCatalogCollectionProvider ourInstance = null;

    /// Mapping from catalog+dbserver set and Pools.
    private Map instances = null;

    /// Mapping from catalog+dbserver set and pool configurations.
    private Map configurations = new HashMap();

    /// Key for a CatalogDescriptor Instance.
    private Map keyCache = null;


    // == Static Init ==========================================================

    /// Default configuration for a connection pool.
    private static Map DEFAULT_POOL_CONFIGURATION;
    /**
     * Defaults used for any key without a registered configuration: 2 to 10 objects, an object
     * expires after 20 uses, and a wait time of 30000. Every such pool is started with this one
     * shared Map.
     */
    static
    {
        DEFAULT_POOL_CONFIGURATION = new HashMap();
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_MIN_OBJECTS, new Integer(2));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_MAX_OBJECTS, new Integer(10));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_OBJECT_USES_EXPIRATION_COUNT, new Integer(20));
        DEFAULT_POOL_CONFIGURATION.put(ObjectPool.PROPERTY_WAIT_TIME, new Integer(30000));
    }


    // == Constructors =========================================================


    private MultiCatalogCollectionProvider()
    {
        instances = new HashMap();

        // Maps each descriptor to its built key so the string is not rebuilt on every call; if the
        // memory-sensitive cache drops an entry, buildKey simply builds the key again.
        keyCache = new MemorySensitiveCache();
        // Registered once, since the constructor runs only for the singleton; beforeShutdown is
        // the only callback that does any work.
        Cumulus.addStartStopListener(new StartStopListener()
            {
                public void beforeStartup(boolean bFirstStartup)
                {
                }

                public void afterStartup()
                {
                }

                public void beforeShutdown()
                {
                    shutdownInstances();
                }

                public void afterShutdown()
                {
                }
            });
    }


    /**
     * Clearing the map after shutting every pool down means a later getConnectionPool builds fresh
     * pools rather than returning stopped ones.
     */
    private synchronized void shutdownInstances()
    {
        if (log.isDebugEnabled())
        {
            log.debug("Shutdown of MultiCatalogCollectionProvider");
        }

        CantoMultiCatalogCollectionPool collectionPool;
        for (Iterator iterator = instances.values().iterator(); iterator.hasNext();)
        {
            collectionPool = (CantoMultiCatalogCollectionPool)iterator.next();
            collectionPool.shutdown();
        }
        instances.clear();

        if (log.isDebugEnabled())
        {
            log.debug("Shutdown complete");
        }
    }


    /**
     * The static lock ensures that concurrent first callers cannot create two providers, which
     * would register two shutdown listeners.
     */
    public static synchronized MultiCatalogCollectionProvider getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new MultiCatalogCollectionProvider();
        }

        return ourInstance;
    }


    /**
     * An unknown descriptor is ignored; removing the entry lets the next getConnectionPool for the
     * same key create and start a new pool.
     */
    public synchronized void shutdown(CatalogsDescriptor catalogsDescriptor)
    {
        String instanceKey = buildKey(catalogsDescriptor);

        CantoMultiCatalogCollectionPool connectionPool = (CantoMultiCatalogCollectionPool)instances.get(instanceKey);
        if (connectionPool != null)
        {
            connectionPool.shutdown();
            instances.remove(instanceKey);
        }
    }


    /**
     * Descriptors that produce equal keys share one pool. The pool is put into the map only after
     * start succeeds, so after a ConfigurationException nothing is stored and the next call tries
     * again from scratch.
     */
    public synchronized ObjectPool getConnectionPool(CatalogsDescriptor catalogsDescriptor) throws PoolException
    {
        // Try to find an object first.
        String instanceKey = buildKey(catalogsDescriptor);
        CantoMultiCatalogCollectionPool connectionPool = (CantoMultiCatalogCollectionPool)instances.get(instanceKey);


        // Missing connection. Create it for the descriptor and its arguments.
        if (connectionPool == null)
        {
            // And initialize it.
            // If that works out, also configure and start it.
            try
            {

                // Mode 1: catalogs are given by ID.
                if (catalogsDescriptor.getMode() == CatalogsDescriptor.MODE_CATALOG_ID)
                {
                    // Create an instance from the descriptor.
                    connectionPool = new CantoMultiCatalogCollectionPool(instanceKey,
                        catalogsDescriptor.getServer(), catalogsDescriptor.getCatalogIDs(),
                        catalogsDescriptor.getUser(), catalogsDescriptor.getPassword(),
                        catalogsDescriptor.writeAccess());
                }
                else
                {
                    // Create an instance from the descriptor.
                    connectionPool = new CantoMultiCatalogCollectionPool(instanceKey, catalogsDescriptor);
                }

                // Start it.
                connectionPool.start(getConfiguration(instanceKey));

                // Put outer reference into Map.
                instances.put(instanceKey, connectionPool);
            }
            catch (ConfigurationException e)
            {
                // The ConfigurationException is passed along as the cause, so callers only have to
                // handle PoolException.
                throw new PoolException("Error creating new pool: " + e.getMessage(), e);
            }
        }

        // Either a new instance or an existing one.
        return connectionPool;
    }


    /**
     * Falls back to the shared defaults when nothing was registered for the key.
     */
    private Map getConfiguration(String key)
    {
        Map config = (Map)configurations.get(key);
        if (config == null)
        {
            config = DEFAULT_POOL_CONFIGURATION;
        }

        return config;
    }


    /**
     * Set a configuration for a pool.
     */
    public synchronized void registerPoolConfiguration(CatalogsDescriptor catalogsDescriptor, Map config)
    {
        // Replacing a configuration does not affect a pool that is already running under this key.
        String key = buildKey(catalogsDescriptor);
        configurations.put(key, config);
    }


    /**
     * Example: server "srv", catalog IDs {3,1}, user "u" and write access true give the key
     * srv#/\#1,3,#/\#utrue; the same IDs in any order give the same key.
     */
    private String buildKey(CatalogsDescriptor catalogsDescriptor)
    {
        String cachedKey = (String)keyCache.get(catalogsDescriptor);
        if (!Str.isEmpty(cachedKey))
        {
            return cachedKey;
        }

        // The #/\# separator marks off the server, the catalog list and the user part of the key.
        StringBuffer sb = new StringBuffer(catalogsDescriptor.getServer());
        sb.append("#/\\#");

        // Mode 1: catalogs are given by ID.
        if (catalogsDescriptor.getMode() == CatalogsDescriptor.MODE_CATALOG_ID)
        {
            int[] catalogIDs = catalogsDescriptor.getCatalogIDs().clone();
            // Sorting makes the key independent of catalog order; it sorts a copy, so the array
            // returned by the descriptor stays as given.
            Arrays.sort(catalogIDs);
            for (int i = 0; i < catalogIDs.length; i++)
            {
                sb.append(catalogIDs[i] + ",");
            }
        }
        else
        {
            // Catalog names are sorted as strings on a copy, just like the IDs, and each one keeps
            // its trailing comma.
            String[] catalogs = catalogsDescriptor.getCatalogNames().clone();
            Arrays.sort(catalogs);
            for (int i = 0; i < catalogs.length; i++)
            {
                sb.append(catalogs[i] + ",");
            }
        }


        sb.append("#/\\#");
        sb.append(catalogsDescriptor.getUser());
        // The write flag is appended as "true" or "false" directly after the user, so read and
        // write access with the same catalogs get separate pools.
        sb.append(catalogsDescriptor.writeAccess());

        String key = sb.toString();
        keyCache.put(catalogsDescriptor, key);

        return key;
    }

}
