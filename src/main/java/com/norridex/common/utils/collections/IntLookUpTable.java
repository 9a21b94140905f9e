package com.norridex.common.utils.collections;

/**
 * 
 * Class used to create a hash table of integers and values (int).
 *
 */
public class IntLookUpTable {
	
	/**
	 *  Keys of the cluster used to determine the approximate location 
	 */
    private int[][] lutKeys;
    
	/**
	 *  Values of the cluster used to determine the approximate location 
	 */
    private int[][] lutValues;

	/**
	 * Mask required for the clusters 
	 */
    private int clusterMask;

	/**
	 * Value returned if the key can not be found 
	 */
    private int notAvailableValue = -1;
	
	/**
	 * Defines the size of the hash table.
	 * The size is defined just by the size of the cluster.
	 * The key is defined by the last x bits. 
	 * 
	 * @param length size of the cluster
	 */
    public IntLookUpTable(int length) {
        // Mask becomes one less than the largest power of two not above length, e.g. 256 gives 255
        // and 300 gives 255, so keys map to 256 clusters.
        clusterMask = 1;
        while (length>2) {
            length >>= 1;
                               
            clusterMask <<= 1; //00000110
            clusterMask++;     //00000111
        }
        
        // Each cluster row keeps its entry count in slot 0 and sorted keys from slot 1 on,
        // starting with room for three entries.
        lutKeys = new int[clusterMask+1][4];
        lutValues = new int[clusterMask+1][4];
        for (int i=0;i<lutKeys.length;i++) {
        	lutKeys[i][0] = 0;
        }
    }
    
    public IntLookUpTable() {
      this(256);
    }
    
    /**
     * 
     * @param key of the new element (the name of the position within the table)
     * @param value of the element of the positon within the table
     */
    
    public void put(int key, int value) {
        // Only the low bits pick the cluster, so 2, 258, 514 and 770 all share cluster 2 with a
        // 255 mask.
        int keyHash = key & clusterMask;
        int[] keys; 
        int[] values; 
        
        // The row arrays are read under the table lock because put may swap them for larger ones.
        synchronized (lutKeys) {
           keys = lutKeys[keyHash];
           values = lutValues[keyHash];
        }
 
      synchronized (keys) {
            if (keys != lutKeys[keyHash]) {
                // another put enlarged this row meanwhile: start again on the new row
                put(key, value);
                return;
            }
            int keyPos = findIndex(keys, key);
            
            if (keyPos == -1) {
                // The count is raised before the shift, so findIndex must not run on this row
                // until the new key is stored.
                int elements = keys[0] + 1;
                keys[0] = elements;
                
                // Grows to double length once the count reaches the array length, e.g. the fourth
                // key in a length 4 row.
                boolean grow = elements >= keys.length;
                int[] newKeys;
                int[] newValues;
                
                if (grow) {
                    newKeys = new int[keys.length << 1];
                    newValues = new int[values.length << 1];
                }
                else {
                    newKeys = keys;
                    newValues = values;
                }
                
                int i = elements;
                // Insertion sort step: larger keys move up one slot so the row stays ascending,
                // which findIndex relies on.
                for (; i>1;i--) { 
        			int tmpKey = keys[i - 1];
					if (key > tmpKey) {
						break;
                	}
                	newKeys[i] = tmpKey;
                	newValues[i] = values[i - 1]; 
                }
                
                newKeys[i] = key;
                newValues[i] = value;
                
                // On growth the untouched lower entries, including the count in slot 0, are copied
                // before the new row is published.
                if (grow) {
                    // copy the remaining lower entries into the enlarged arrays
                    i--;
                    for (; i >= 0; i--) {
						newKeys[i] = keys[i];
						newValues[i] = values[i];
                    }
                    synchronized (lutKeys) {
                    	//pointerswitch new lut to old address
                    	lutKeys[keyHash] = newKeys;
                    	lutValues[keyHash] = newValues;
                    }
                }
            }
            else {
            	// An existing key is overwritten, so the count does not change.
            	values[keyPos] = value;
            }
          }
    }

    /**
     * 
     * @param key of the element to get
     * @return the value of yhe element to get
     */
    public int get(int key) {
        // Returns notAvailableValue, -1, for a missing key, which cannot be told apart from a
        // stored -1.
        int keyHash = key & clusterMask;
        int[] keys; 
        int[] values; 
        
        synchronized (lutKeys) {
          keys = lutKeys[keyHash];
          values = lutValues[keyHash];
        }
        
        synchronized (keys) {
	        int keyPos = findIndex(keys, key);
	                    
	        if (keyPos == -1) 
	            return notAvailableValue;
	        
	        return values[keyPos];
        }
    }

    /**
     * Binary search over slots 1..size starting at the middle of the array; slots past size are
     * treated as too high.
     */
    private int findIndex(int[] keys, int key) {
        int size = keys[0];
        if (size==0) return -1;
        
        //position to start searching is set to the 1/2 of the length 
        int keyPos = keys.length>>1;
        //stepsize for positio can jump is set to quarter of the length
		int stepSize = keyPos >> 1;

		while (stepSize != 0) {
			if (keyPos > size || key < keys[keyPos]) {
				//out of bounds guess to see if key is lower this is true if
				//size is not equal to any position
				keyPos -= stepSize;
        	}
        	else if (key == keys[keyPos]) {
        		return keyPos;
        	}
        	else {
				keyPos += stepSize;
        	}
			stepSize /= 2;
		}
        // Final check after the step size reaches zero covers the last position the halving landed
        // on.
        if (keyPos <= size && keys[keyPos] == key) 
            return keyPos;
        
        return -1;
    }
    
    /**
     * Sums the slot 0 counts of all clusters, without locking.
     */
    public int size() {
		int i = 0;
		for (int j = 0; j < lutKeys.length; j++) {
			i += lutKeys[j][0];
		}
		
		return i;
    }

    public static void main(String[] args) {
        IntLookUpTable lut = new IntLookUpTable();
        
        lut.put(42,13);
        lut.put(2,1);
        lut.put(770,4);
        
        lut.put(258,2);
        lut.put(514,3);
        // Putting 258 again replaces its value, so size prints 5.
        lut.put(258,5);
        
        System.out.println("size = "+lut.size());
     }
}
