/*
 * A file picked on the upload screen: its path, name, extension and upload status.
 */
package com.welletro.mmgroup_dsmart.model;

public class SelectedFileModel {
    /**
     * The path is stored as handed in; nothing here checks that the file exists.
     */
    private String strSelectedFilePath;
    private String strSelectedFileName;
    /**
     * The extension is kept apart from the name, and nothing here splits or joins them.
     */
    private String strSelectedFileExt;
    /**
     * Status is free text, and this class defines no fixed set of values.
     */
    private String strFileStatus;

    public void setStrSelectedFilePath(String strSelectedFilePath) {
        this.strSelectedFilePath = strSelectedFilePath;
    }

    public String getStrSelectedFileName() {
        return strSelectedFileName;
    }

    public void setStrSelectedFileName(String strSelectedFileName) {
        this.strSelectedFileName = strSelectedFileName;
    }

    public void setStrSelectedFileExt(String strSelectedFileExt) {
        this.strSelectedFileExt = strSelectedFileExt;
    }

    public void setStrFileStatus(String strFileStatus) {
        this.strFileStatus = strFileStatus;
    }
}
