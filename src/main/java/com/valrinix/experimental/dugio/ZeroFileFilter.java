/*
 * Accepts only file names whose extension, as FileUtil.getExtension reports it, is exactly "0".
 */
package com.valrinix.experimental.dugio;

import com.valrinix.util.fileio.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

final class ZeroFileFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String name)
	{
		return FileUtil.getExtension(name).equals("0");
	}
}
