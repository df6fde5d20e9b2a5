/*
 * Mutable holder for a language's code, name and native name plus a selected flag. No setter
 * checks its argument, so the strings start null and may be set back to null, and selected starts
 * false.
 */
package com.music.ringtones.items.model;

public final class PojoLanguages
{
    private String code;
    private String nativeName;
    private boolean selected;
    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public final String getCode()
    {
        return code;
    }

    public final void setCode(String code)
    {
        this.code = code;
    }

    public final String getNativeName()
    {
        return nativeName;
    }

    public final void setNativeName(String nativeName)
    {
        this.nativeName = nativeName;
    }

    public final boolean getSelected()
    {
        return selected;
    }
}
