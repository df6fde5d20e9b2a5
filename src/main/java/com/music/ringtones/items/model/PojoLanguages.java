package com.music.ringtones.items.model;

/**
 * Holder for a selectable entry. Strings start null and selected starts false.
 */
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

    public final void setName(String paramString)
    {
        name = paramString;
    }

    public final void setSelected(boolean paramBoolean)
    {
        selected = paramBoolean;
    }

    public final String getCode()
    {
        return code;
    }

    public final void setCode(String paramString)
    {
        code = paramString;
    }

    public final String getNativeName()
    {
        return nativeName;
    }

    public final void setNativeName(String paramString)
    {
        nativeName = paramString;
    }

    public final boolean getSelected()
    {
        return selected;
    }
}
