package com.norridex.common.utils.pools.record;

import com.norridex.common.utils.log.Logging;
import com.norridex.common.utils.pools.ObjectPool;
import com.norridex.common.utils.pools.catalog.CatalogProvider;
import com.norridex.common.utils.pools.exceptions.PoolException;
import com.norridex.common.utils.server.CatalogDescriptor;
import com.norridex.cumulus.CatalogCollection;
import com.norridex.cumulus.CumulusException;
import com.norridex.cumulus.FieldDefinitions;
import com.norridex.cumulus.Record;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is a pooling wrapper for Canto Cumulus records. It
 * should simplify working with CO record objects in a server
 * environment.
 *
 */
public class RecordProvider
{
    // === Static Vars =========================================================

    // Logging Category.
    private static final Logger log = Logging.getLogger(RecordProvider.class);


    // == Vars =================================================================

    /**
     * Record - RecordSourceDescriptor mapping.
     * Needed to be able to checkin records.
     */
    private Map records = null;

    /**
     * Internal datasource.
     */
    private CatalogProvider catalogProvider = null;


    // == Instance =============================================================

    private static RecordProvider ourInstance = new RecordProvider();


    public static RecordProvider getInstance()
    {
        return ourInstance;
    }

    private RecordProvider()
    {
        records = new HashMap();
        catalogProvider = CatalogProvider.getInstance();
    }


    /**
     * Borrows a whole collection per record; the collection stays checked out until checkinRecord
     * is called with this same record.
     */
    public synchronized Record checkoutRecord(CatalogDescriptor catalogDescriptor, int recordID) throws PoolException
    {
        ObjectPool connectionPool = null;
        CatalogCollection catalogCollection = null;
        try
        {
            connectionPool = catalogProvider.getConnectionPool(catalogDescriptor);
            catalogCollection = (CatalogCollection)connectionPool.borrowObject();


            // Only this should fail.
            catalogCollection.addRecordByID(recordID);
            Record resultRecord = catalogCollection.getRecords().getRecordByID(recordID);

            // Remember the origin - CatalogCollection and ObjectPool - to be able to recheck it in.
            RecordSourceDescriptor sourceDescriptor = new RecordSourceDescriptor(catalogCollection, connectionPool);
            // The record object is the map key, so checkin needs the identical instance (or one
            // equal to it) to return the collection.
            records.put(resultRecord, sourceDescriptor);

            return resultRecord;
        }
        catch (CumulusException e)
        {
            // A failure after borrowObject returns the borrowed collection to its pool.
            if (catalogCollection != null)
                connectionPool.returnObject(catalogCollection);
            throw new PoolException("Unable to get record: " + e.getMessage(), e);
        }
    }


    /**
     * Return the field definitions for
     * a given record.
     */
    public synchronized FieldDefinitions getFieldDefinitions(Record coRecord)
    {
         // Only works for records still checked out; returns null once the record has been checked
         // in or was never checked out here.
         if (records.containsKey(coRecord))
         {
             RecordSourceDescriptor sourceDescriptor = (RecordSourceDescriptor)records.get(coRecord);
             return sourceDescriptor.getCatalogCollection().getCatalog().getRecordLayout().getFieldDefinitions();
         }
         else
         {
            return null;
         }
    }

    /**
     * Check a record in.
     */
    public synchronized void checkinRecord(Record record)
    {
        // Retrieve the source.
        RecordSourceDescriptor sourceDescriptor = (RecordSourceDescriptor)records.get(record);
        // Unknown or already checked-in records are ignored, so a double checkin does not return a
        // collection twice.
        if (sourceDescriptor != null)
        {
            // Return to pool.
            sourceDescriptor.getConnectionPool().returnObject(sourceDescriptor.getCatalogCollection());

            // Remove mapping.
            records.remove(record);
        }
    }


    /**
     * Struct containing the reference to the
     * CatalogCollection and ObjectPool, a
     * record came from.
     */
    class RecordSourceDescriptor
    {
        private CatalogCollection catalogCollection = null;
        private ObjectPool connectionPool = null;

        public RecordSourceDescriptor(CatalogCollection catalogCollection, ObjectPool connectionPool)
        {
            this.catalogCollection = catalogCollection;
            this.connectionPool = connectionPool;
        }

        public CatalogCollection getCatalogCollection()
        {
            return catalogCollection;
        }

        public ObjectPool getConnectionPool()
        {
            return connectionPool;
        }
    }
}
