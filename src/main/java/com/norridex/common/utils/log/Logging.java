package com.norridex.common.utils.log;

import com.norridex.common.utils.exceptions.ConfigurationException;
import com.norridex.common.utils.io.FileWatcher;
import com.norridex.common.utils.obj.Str;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.Enumeration;

import org.apache.log4j.Category;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.NullEnumeration;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * The Logging class provides a single point of control for the
 * logging. <br>
 */
public class Logging
{
    // =======================================================================
    // Public methods

    /**
     * @param category Get a logger with the specified category
     * @return the configured (log4j) Logger with the specified category (name).
     */
    public static org.apache.log4j.Logger getLogger( String category )
    {
        // bootstrap the logging...use synchronization to prevent
        // multiple instances for the same class : double-check.
        if ( logger == null )
        {
            // The lock object is this class.
            synchronized( Logging.class )
            {
                // This second check under the lock stops a thread that waited on the monitor from
                // configuring log4j again after another thread has finished.
                if ( logger == null )
                {
                    // check for the possibility that log4j is already configured
                    if( !isLog4jConfigured() )
                    {
                        configureLog4j() ;
                    }

                    // The logger is assigned last, so isConfigured and the fast-path null check
                    // report true only once configuration has been attempted.
                    logger = org.apache.log4j.Logger.getLogger( Logging.class.getName() );
                }
            }
        }

        // The category logger is fetched on every call and is never cached here.
        return org.apache.log4j.Logger.getLogger(category);
    }

    /**
     * @return <code>true</code> only if logging has been configured and bootstrapped
     */
    public static boolean isConfigured()
    {
        return logger != null ;
    }

    /**
     * Get the configured (log4j) Logger for the specified class. Shortcut to getLogger.
     *
     * @param clazz Class of the logger to get
     * @return the configured Logger
     */
    public static org.apache.log4j.Logger getLogger( Class clazz )
    {
        return getLogger( clazz.getName() ) ;
    }

    /**
     * Reconfigure log4j. Normally this is called during bootstrapping. However, if its assumed
     * that log4j has already been configured, then this method forces re-configuration by looking
     * for the configuration file and using it to reconfigure. The normal approach: (1) look for
     * system property named com.norridex.log4j.configuration, and then (2) search the classpath for
     * the file named "log4j.xml".
     */
    public static void configureLog4j()
    {
        // get system property
        String log4jConfig = System.getProperty( "com.norridex.log4j.configuration" );
        // When the property is set but names no existing regular file, nothing is configured and
        // the classpath is not tried as a fallback.
        if( !Str.isEmpty( log4jConfig ) )
        {
            File configFile = new File( log4jConfig );
            if( configFile.exists() && configFile.isFile() )
            {
                configureLog4j( configFile );
            }
        }
        // get default from classpath
        else
        {
            // look for a log4j config in classpath
            URL urlConfig = Logging.class.getResource("/log4j.xml");
            // A configuration found on the classpath is applied once and is not watched for
            // changes.
            if (urlConfig != null)
            {
                // found a log4j config
                DOMConfigurator.configure(urlConfig);
            }
            else
            {
                // no log4j config.  Look for a log4j.xml at different locations
                File configFile = new File("log4j.xml");
                // This is resolved against the process working directory.
                if (configFile.exists())
                {
                    configureLog4j( configFile );
                }
                else
                {
                    // invent proper location of file "log4j.xml"
                    File workDir = null;
                    URL url = Logging.class.getResource("/");
                    if( url == null )
                    {
                        // no classpath root found, use current directory instead
                        workDir = new File( "." ) ;
                    }
                    else
                    {
                        // The parent of the classpath root is used, so a root of "app/classes/"
                        // leads to "app/log4j.xml".
                        File classes = new File(url.getFile()) ;
                        workDir = classes.getParentFile() ;
                    }
                    File conffile = new File(workDir, "log4j.xml");
                    String filename = conffile.getAbsolutePath();
                    if ((conffile != null) && conffile.exists())
                    {
                        configureLog4j(conffile);
                    }
                    else
                    {
                        // only thing we can do here is put message to stdout...there's no logger
                        System.out.println("FATAL: log4j config file not found @ " + filename);
                        // The exception is only printed for its stack trace and is never thrown,
                        // so startup goes on without log4j configuration.
                        new ConfigurationException().printStackTrace();
                    }
                }
            }
        }
    }
    // =======================================================================

    // =======================================================================
    // Internal methods

    /**
     * Reconfigure log4j using a given configuration file. Also monitor the file, so
     * that changes in the file result in automatic re-configuration.
     *
     * @param configFile the log4j XML configuration file
     */
    private static void configureLog4j( File configFile )
    {
        // Configuration is applied first, so the watcher only reacts to later edits.
        reconfigureLog4j( configFile ) ;

        // start watching for changes; the watcher of an earlier call stops, so one watcher at a time
        if( watcher != null )
        {
            watcher.interrupt() ;
        }
        watcher = new ConfigFileWatcher( configFile ) ;
        watcher.start() ;
    }

    /**
     * Actually configure log4j using a given configuration file.
     * @param configFile the log4j XML configuration file
     */
    private static void reconfigureLog4j( File configFile )
    {
        Reader in = null ;
        Reader file = null ;
        try
        {
            in = file = new FileReader( configFile );
            // The filter wraps the raw reader. The configurator then reads the output of the
            // filter, not the file itself.
            if (configFilter != null)
            {
                in = configFilter.filterConfiguration(in);
            }
            DOMConfigurator conf = new DOMConfigurator();
            conf.doConfigure(in, LogManager.getLoggerRepository());
        }
        catch( FileNotFoundException e )
        {
            // During the first bootstrap, logger is still null here, so a read failure goes to the
            // stack trace instead.
            if( logger != null )
            {
                logger.fatal( "Unable to read file " + configFile.getAbsolutePath(), e ) ;
            }
            else
            {
                // logger is null somehow...use stdout as last resort
                e.printStackTrace() ;
            }
        }
        finally
        {
            // the filter's reader and the file are both closed, whatever the filter keeps open
            try
            {
                if( in != null ) in.close() ;
                if( file != null ) file.close() ;
            }
            catch( IOException e ) {}
        }
    }

    /**
     * Determine whether or not log4j is already configured. Presence of appenders indicates configuration.
     * @return <code>true</code> only if log4j is configured.
     */
    private static boolean isLog4jConfigured()
    {
        boolean configured = false ;

        // check the root
        Enumeration appenders = Category.getRoot().getAllAppenders() ;
        // Log4j returns a NullEnumeration singleton when there are no appenders, so checking its
        // type tells no appenders apart from some appenders.
        if( appenders!=null && !(appenders instanceof NullEnumeration) )
        {
            configured = true ;
        }
        else
        {
            // root has no appenders, check the rest of them
            Enumeration loggers = LogManager.getCurrentLoggers() ;
            while( loggers.hasMoreElements() )
            {
                Category category = (Category)loggers.nextElement() ;
                // The first logger that has an appender is enough, and the rest are skipped.
                if( !(category.getAllAppenders() instanceof NullEnumeration) )
                {
                    configured = true ;
                    break ;
                }
            }
        }

        return( configured ) ;
    }

    /**
     * Reconfigure logging when the config file changes
     */
    private static class ConfigFileWatcher extends FileWatcher
    {
        public ConfigFileWatcher( File f )
        {
            super( f ) ;
        }

        @Override
        protected void onFileChange()
        {
            // This uses the same filter as the initial load, so a filter set later also applies to
            // reloads.
            reconfigureLog4j( file ) ;
        }
    }

    /**
     * Set a filter for the XML configuration before we pass it to DOM.
     * Passing <code>null</code> removes the filter.
     * @param filter the filter to apply, or <code>null</code>
     */
    public static void setConfigFilter(LogConfigFilter filter)
    {
        // The new filter only takes effect on the next configuration or reload. Output that is
        // already configured is unchanged.
        configFilter = filter;
    }
    // =======================================================================

    // =======================================================================
    // Private attributes

    /** Logger for use by this class only */
    static Logger logger = null ;

    /** Watcher of the configuration file in use */
    private static ConfigFileWatcher watcher = null;

    /** Filter for the logging configuration file */
    private static LogConfigFilter configFilter = null;

    // =======================================================================
}
