package com.norridex.common.utils.io.ftp;

/**
 * The FtpException
 *
 */
public class FtpException extends Exception
{
    // =======================================================================
    // Public methods

    /**
     * Constructor
     *
     * @param message the exception description
     */
    public FtpException( String message )
    {
        // The message is the only detail carried, since no cause or reply code is stored with the
        // exception.
        super( message );
    }
    // =======================================================================
}
