/*
 * Loads a workflow from a reader into the process of a ShowProcessAction: the process's parent
 * parses it, then the process's contents are replaced with the result.
 */
package com.valrinix.workflow;

import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.ResourceReader;

import java.io.Reader;

import org.apache.commons.lang.StringUtils;

class ProcessLoadHandler implements ResourceReader {
final ShowProcessAction  action;

ProcessLoadHandler(ShowProcessAction action) {
this.action=action;
}

@Override
public void read(String location, Reader input) throws Exception {
WorkflowModel currentData = ShowProcessAction.getProcess(action).getParent().readWorkflow(input);

ShowProcessAction.getProcess(action).replaceWith(currentData);

// Unnamed loaded workflows are named after the file's base name.
if (StringUtils.isEmpty(ShowProcessAction.getProcess(action).getName())) {
    String baseName = FileUtil.getBaseName(FileUtil.toFile(location));
    ShowProcessAction.getProcess(action).setName(baseName);
  }
}
}
