package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a category header row (layout item_category_header). */
public final class ItemCategoryHeaderBinding {
    public final LinearLayout root;
    public final TextView headerCategory;
    public final TextView headerAction;

    public ItemCategoryHeaderBinding(LinearLayout root, TextView headerCategory, TextView headerAction) {
        this.root = root;
        this.headerCategory = headerCategory;
        this.headerAction = headerAction;
    }
}
