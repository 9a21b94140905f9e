package com.norridex.common.utils.io.ftp;

/**
 * The FtpReplyResourceBundle contains information about which FTP reply group
 * numbers to expect as a function of the command responded to or as a function
 * of the state encountered during operation achieved.
 * The resource bundle is indexed by the key of the FTP command concatenated
 * with a " ", or by the special states of FTP connections.
 * The special states keys begin with a tag "FTP_" in order to avoid
 * clashes.
 */
@SuppressWarnings( "PMD.ArrayIsStoredDirectly" )
class FtpReplyResourceBundle extends java.util.ListResourceBundle
{
    // =======================================================================
    // Public methods

    /**
     * Get as resource array to identify expected reply group numbers.
     * @return the resource array
     */
    @Override
    public Object[][] getContents()
    {
        // The shared static table is returned itself, not a copy, so a caller that edits it
        // changes the lookups of every bundle instance.
        return cmdGrps ;
    }
    // =======================================================================

    // =======================================================================
    // Package attributes

    /** Map of FTP commands to their expected reply group numbers */
    static final Object cmdGrps[][] =
    {
            { "FTP_INIT" , new String[] { "2" } } ,
            { "ACCT " , new String[] { "2" } } ,
            { "APPE " , new String[] { "1", "2" } } ,
            { "CDUP" , new String[] { "2" } } ,
            { "CWD " , new String[] { "2" } } ,
            { "DELE " , new String[] { "2" } } ,
            { "LIST" , new String[] { "1", "2" } } ,
            { "MKD " , new String[] { "2" } } ,
            { "PASV" , new String[] { "2" } } ,
            { "PASS " , new String[] { "2" ,"3" } } ,
            { "PORT " , new String[] { "2" } } ,
            { "PWD" , new String[] { "2" } } ,
            { "QUIT" , new String[] { "2" } } ,
            { "RETR " , new String[] { "1", "2" } } ,
            { "RNFR " , new String[] { "3" } } ,
            { "RNTO " , new String[] { "2" } } ,
            { "REST " , new String[] { "3" } } ,
            { "RMD " , new String[] { "2" } } ,
            { "SITE " , new String[] { "2" } } ,
            { "STOR " , new String[] { "1", "2" } } ,
            { "SYST" , new String[] { "2" } } ,
            { "TYPE " , new String[] { "2" } } ,
            { "USER " , new String[] { "3" ,"2" } }
    } ;
    // =======================================================================
}
