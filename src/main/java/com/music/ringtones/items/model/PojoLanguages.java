package com.music.ringtones.items.model;

/**
 * Holder for a selectable entry. Strings start null and selected starts false.
 */
public final class PojoLanguages
{
    private String thumbnailUrl;
    private String category;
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

    public final String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String paramString)
    {
        thumbnailUrl = paramString;
    }

    public final String getCategory()
    {
        return category;
    }

    public final void setCategory(String paramString)
    {
        category = paramString;
    }

    public final boolean isSelected()
    {
        return selected;
    }
}
