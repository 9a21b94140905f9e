package com.norridex.common.utils.log;

import java.io.Reader;

/**
 * The LogConfigFilter is able to filter a log configuration from its source.
 * The source configuration is supplied as a Reader, and the filtered
 * result is output to a Reader
 *
 */
public interface LogConfigFilter
{

    /**
     * filter the configuration in sourceConfig and return the filtered output
     *
     * @param sourceConfig Reader containing unfiltered log4j configuration
     * @return Reader containing filtered log4j configuration
     */
    Reader filterConfiguration(Reader sourceConfig);
}
