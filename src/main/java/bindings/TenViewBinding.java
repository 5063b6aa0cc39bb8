/*
 * Stores ten views in slots a to j typed Object, so each reader must cast a slot to the type its
 * layout puts there, and a wrong cast fails only at run time. The constructor takes them in slot
 * order, so swapping two arguments still compiles but puts the wrong views in both slots.
 */
package bindings;

/**
 * A view binding of ten views, serving two layouts: the editor's content_edit (a content root,
 * b banner binding, c flButtons, d ivBack, e ivDownloadButton, f iv_image, g ivSetWallpaperButton,
 * h ivShareButton, i llWallpaperSetProgress, j rvFilters) and the preview's native_ad_layout (a card
 * root, b ad_advertiser, c ad_app_icon, d ad_body, e ad_call_to_action, f ad_headline, g ad_media,
 * h ad_stars, i the card, j una_native_ad_view).
 */
public final class TenViewBinding {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;

    public TenViewBinding(Object a, Object b, Object c, Object d, Object e, Object f, Object g, Object h, Object i, Object j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
