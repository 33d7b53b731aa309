/*
 * Holds one subject domain as shown to the user: its name, its code and whether it starts
 * selected. SubjectViewModel builds these either from cached domain entities, taking the stored
 * flag as is, or from a remote response, where the flag is true only at the response's show index.
 */
package com.huawei.android.tips.viewmodel.model;

/**
 * Subject domain view model
 */

public class SubjectDomainModel
{
    private String domainName;

    private String domainCode;

    /**
     * In a list built from a remote response, at most one entry has this set, because only one
     * position can match the show index.
     */
    private boolean isDefaultSelect;

    /**
     * constructor
     *
     */
    public SubjectDomainModel(String domainName,
                              String domainCode,
                              boolean isDefaultSelect)
    {
        this.domainName = domainName;
        this.domainCode = domainCode;
        this.isDefaultSelect = isDefaultSelect;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public String getDomainCode()
    {
        return domainCode;
    }

    public void setDomainCode(String domainCode)
    {
        this.domainCode = domainCode;
    }

    public boolean isDefaultSelect()
    {
        return isDefaultSelect;
    }

    public void setDefaultSelect(boolean defaultSelect)
    {
        isDefaultSelect = defaultSelect;
    }

    /**
     * toString
     *
     * @return string
     */
    @Override
    public String toString()
    {
        return "SubjectDomainModel(" +
                "domainName=" + getDomainName() +
                ", domainCode=" + getDomainCode() +
                ", isDefaultSelect=" + isDefaultSelect() +
                ")";
    }
}
