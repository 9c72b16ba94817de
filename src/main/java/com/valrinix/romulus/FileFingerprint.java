package com.valrinix.romulus;

import com.valrinix.util.fileio.FileDigests;

import java.io.File;
import java.util.Arrays;

public class FileFingerprint
  {
  public FileFingerprint(long length, long lastModified, byte[] digest)
    {
    this.length = length;
    this.lastModified = lastModified;
    this.digest = digest;
    }

  public FileFingerprint(File _file)
    {
    this.lastModified = _file.lastModified();
    this.length = _file.length();
    this.digest = FileDigests.computeDigest(_file);
    }

  public MergeResult verify(File existingFile)
    {
    // Ensure size unchanged
    if(existingFile.length() != length)
      return MergeResult.FAIL;
    // Check timestamp matches
    if(existingFile.lastModified() != lastModified)
      {
      // Only compute digests when the timestamp has changed
      if(!Arrays.equals(FileDigests.computeSecondaryDigest(existingFile), digest)
        && !Arrays.equals(FileDigests.computeDigest(existingFile),digest))
        return MergeResult.FAIL;
      // If a digest matches, then update local timestamp (so we don't
      // have to calculate it again next time) and report the update.
      lastModified = existingFile.lastModified();
      return MergeResult.OKBUTUPDATELASTMODIFIED;
      }
    return MergeResult.OK;
    }

  public long getLastModified()
    {
    return lastModified;
    }

  private long lastModified;
  private long length;
  private byte[] digest;
  }
