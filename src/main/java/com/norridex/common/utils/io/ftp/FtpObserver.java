package com.norridex.common.utils.io.ftp;

/**
 * The FtpObserver
 */
public interface FtpObserver
{
  // =======================================================================
  // Public methods

  /**
   * Report a byte read operation.
   * @param b the byte that was read.
   */
  public void byteRead( int b );

  /**
   * Report a byte write operation.
   * @param b the byte that was written.
   */
  public void byteWrite( int b );
  // =======================================================================
}
