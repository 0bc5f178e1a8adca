/*
 * Shows membership combos two per list row and tracks which one is selected. setData stores the
 * initial selection and list, and buildRows splits the list into pairs that back getCount and
 * getRow. getView inflates a two-slot row once, caches its views in holders, and then binds each
 * bean's title, price, optional recommend icon and struck-through original price. A click stores
 * the clicked bean as selectedBean and calls notifyDataSetChanged, so rows are bound again. When
 * updateSelection runs on the matching item it marks it selected and calls the listener. Until
 * setData runs, rows is null and the list shows nothing.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.MemberComboBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.youku.phone.player.meizu.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context context = null;

    private List<MemberComboBean> beans;

    /**
     * Each inner list holds one or two beans. Only the last row can hold one. buildRows replaces
     * the whole structure rather than editing it.
     */
    private List<List<MemberComboBean>> rows;

    /**
     * Set by setData and replaced on every item click. updateSelection matches it against beans by
     * id, not by reference.
     */
    private MemberComboBean selectedBean;

    private OnMemberSelectedListener listener;

    private DimenHelper dimens;
    private int itemWidth;
    private int itemHeight;
    private int itemPaddingLeft;

    private int itemPaddingBottom;
    private int itemMarginLeft;

    private int contentPaddingRight;
    private int priceMarginLeft;
    private int priceMarginBottom;

    private int recommendIconSize;

    private int originPriceMarginTop;

    private ColorDrawable placeholderDrawable;

    public MemberListAdapter(Context context) {
        super();
        this.context = context;

        dimens = DimenHelper.getInstance();
        itemWidth = dimens.getDimensionPixelSize(R.dimen.member_listview_item_width);
        itemHeight = dimens.getDimensionPixelSize(R.dimen.member_listview_item_height);
        itemPaddingLeft = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_padding_left);
        itemPaddingBottom = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_padding_bottom);
        // Fixed at zero, so the first item in each row has no left margin.
        itemMarginLeft = 0;
        contentPaddingRight = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_content_paddingRight);

        priceMarginLeft = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_price_margin_left);
        priceMarginBottom = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_price_margin_bottom);
        recommendIconSize = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_recommend_icon_size);
        originPriceMarginTop = dimens
                .getDimensionPixelSize(R.dimen.member_listview_item_origin_price_margin_top);

        // A transparent colour that ImageLoader2 shows in the recommend icon view while the real
        // icon loads.
        placeholderDrawable = new ColorDrawable(this.context.getResources().getColor(
                com.meizu.common.R.color.transparent));
    }

    /**
     * Sets the data and rebuilds rows but does not call notifyDataSetChanged, so the caller must
     * refresh the list for the new data to show.
     */
    public void setData(MemberComboBean selectedBean,
            List<MemberComboBean> list) {
        this.selectedBean = selectedBean;
        this.beans = list;
        buildRows();
    }

    // Groups the beans into rows of at most two
    private void buildRows() {
        // A fresh list is made on every call, so a null bean list leaves zero rows instead of
        // stale ones.
        rows = new ArrayList<List<MemberComboBean>>();
        if (beans != null) {
            List<MemberComboBean> row = null;
            for (MemberComboBean bean : beans) {
                if (row == null) {
                    row = new ArrayList<MemberComboBean>();
                    rows.add(row);
                }
                row.add(bean);

                // Clearing row makes the next bean open a new row. For example, five beans give
                // rows of sizes 2, 2 and 1.
                if (row.size() == 2) {
                    row = null;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Gives the number of pair rows, not the number of beans. Five beans give a count of 3.
        return (rows != null && rows.size() > 0) ? rows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    public List<MemberComboBean> getRow(int position) {
        // Returns null when there are no rows or the position is at or past the row count. getView
        // then returns the row view unbound.
        return (rows == null || getCount() == 0 || position >= getCount()) ? null
                : rows.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, and hasStableIds reports these as stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder rowHolder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the RowViewHolder
        // stored in the view's tag supplies both item views.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.member_list_item, parent,
                    false);

            rowHolder = new RowViewHolder();

            convertView.setTag(rowHolder);

            rowHolder.firstItem = convertView.findViewById(R.id.item1);
            rowHolder.secondItem = convertView.findViewById(R.id.item2);

            // Both slots always get an ItemViewHolder, because a recycled row that once showed one
            // bean may later show two.
            for (int i = 0; i < 2; ++i) {
                View item = i == 0 ? rowHolder.firstItem : rowHolder.secondItem;
                ItemViewHolder holder = new ItemViewHolder();
                item.setTag(holder);

                holder.titleView = (TextView) item
                        .findViewById(com.meizu.common.R.id.title);
                holder.priceView = (TextView) item.findViewById(R.id.price);
                holder.currencyView = (TextView) item
                        .findViewById(R.id.currency);
                holder.originalPriceView = (TextView) item
                        .findViewById(R.id.originalPrice);
                holder.recommendIconView = (ShapedImageView) item
                        .findViewById(R.id.recommend_icon);
                holder.originalPriceLineView = item
                        .findViewById(R.id.originalPrice_line);

                // The price font is loaded from a system path for every new row. If creation
                // throws, the stack trace is printed and the price keeps its default typeface.
                try {
                    Typeface mtf = Typeface
                            .createFromFile("/system/fonts/SFDIN-Medium.otf");
                    holder.priceView.setTypeface(mtf);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            rowHolder = (RowViewHolder) convertView.getTag();
        }
        // These paddings are applied on every bind, so recycled and new rows look the same.
        rowHolder.firstItem.findViewById(R.id.member_ist_item_sub_info)
                .setPadding(itemPaddingLeft, 0, 0, 0);
        rowHolder.secondItem.findViewById(R.id.member_ist_item_sub_info)
                .setPadding(itemPaddingLeft, 0, 0, 0);
        convertView.setPadding(0, 0, 0, itemPaddingBottom);
        List<MemberComboBean> row = getRow(position);
        if (row == null) {
            return convertView;
        }

        // Traverse item views in the row
        for (int i = 0; i < 2; ++i) {
            View item = i == 0 ? rowHolder.firstItem : rowHolder.secondItem;
            // The size and margins are reset on each bind before the bean check. The second slot's
            // top margin comes from a dimension read on every call.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item
                    .getLayoutParams();
            if (params != null) {
                params.width = itemWidth;
                params.height = itemHeight;
                if (i == 0) {
                	params.setMargins(itemMarginLeft, 0, 0, 0);
				}
                if (i == 1) {
                	params.setMargins(0, dimens
                            .getDimensionPixelSize(R.dimen.member_listview_item_content_marginTop), 0, 0);
				}
                
            }

            // This only happens at i == 1 for a final single-bean row, after slot 0 is already
            // bound. INVISIBLE keeps the empty slot's space so the first item's layout does not
            // shift, and returning early skips binding.
            if (i >= row.size()) {
                item.setVisibility(View.INVISIBLE);
                item.setEnabled(false);
                return convertView;
            }

            MemberComboBean bean = row.get(i);
            final ItemViewHolder holder = (ItemViewHolder) item.getTag();

            // The bean is stored under the layout id as a tag key, separate from the holder in the
            // default tag. This lets the shared click handler recover the bean from the clicked
            // view.
            item.setTag(R.layout.member_list_item, bean);
            item.setVisibility(View.VISIBLE);
            item.setEnabled(true);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The click only replaces the selection and redraws. Highlighting and the
                    // listener call happen later, when updateSelection runs during rebinding.
                    selectedBean = (MemberComboBean) v
                            .getTag(R.layout.member_list_item);
                    notifyDataSetChanged();
                }
            });

            String currency = context.getResources().getString(
                    R.string.member_currency);
            // A null price is shown as zero instead of being passed to formatPrice.
            holder.priceView.setText(formatPrice(bean.getPrice() != null ? bean.getPrice()
                    : BigDecimal.ZERO));
            holder.titleView.setText(bean.getName());

            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) holder.currencyView
                    .getLayoutParams();
            if (mParams != null) {
                mParams.setMargins(priceMarginLeft, 0, 0, priceMarginBottom);
            }


            // The icon shows only when the bean is recommended and has an icon. Otherwise it is
            // set to GONE, so a recycled item does not keep a previous bean's icon.
            if(bean.isRecommend() && bean.getIcon()!=null) {
                holder.recommendIconView.setVisibility(View.VISIBLE);
                ImageLoader2.loadRoundImage(context,
                        bean.getIcon(), holder.recommendIconView,placeholderDrawable,
                        recommendIconSize,  recommendIconSize, 1);
            } else {
            	 holder.recommendIconView.setVisibility(View.GONE);
            }


            // Prices are compared as doubles, with null treated as 0. For example, price 15 with
            // original 30 shows the struck-through original price. Price 30 with original 30, or
            // with no original, hides it.
            double currentPrice = (bean.getPrice() != null) ? bean.getPrice().doubleValue() : 0;
            double originPrice = (bean.getOriginalPrice() != null) ? bean
                    .getOriginalPrice().doubleValue() : 0;
            if (currentPrice >= originPrice) {
                holder.originalPriceView.setVisibility(View.GONE);
                holder.originalPriceLineView.setVisibility(View.GONE);
            } else {
            	String originPriceText = formatPrice(bean.getOriginalPrice());
            	holder.originalPriceView.setVisibility(View.VISIBLE);
                holder.originalPriceLineView.setVisibility(View.VISIBLE);
                holder.originalPriceView.setText(context.getString(
                        R.string.member_origin_price, originPriceText));
                
                // The width of the original price text is only known after layout, so the strike
                // line is sized in a pre-draw callback. There it takes the text's current colour
                // and width.
                holder.originalPriceView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    
                    @Override
                    public boolean onPreDraw() {
                        //To ensure this callback will only be called once
                        holder.originalPriceView.getViewTreeObserver().removeOnPreDrawListener(this);
                        
                        holder.originalPriceLineView.setBackgroundColor(holder.originalPriceView.getCurrentTextColor());
                        holder.originalPriceLineView.getLayoutParams().width = holder.originalPriceView.getWidth();
                        
                        return true;
                    }
                });
            }
            // Runs last, after the item is fully bound, so the selected state applies to the
            // finished view.
            updateSelection(bean, item);
        }
        return convertView;
    }

    /**
     * Trims trailing zeros from the price. For example, 12.00 gives "12" and 12.50 gives "12.5".
     * The price must be non-null. More than two decimal places are first rounded half up to two.
     */
    private String formatPrice(BigDecimal price) {
    	return CommonUtil.formatDecimal(price);
    }
    
    /**
     * Marks the item selected when its bean's id equals the stored selection's id, compared with
     * ==. The listener fires each time the selected item is bound, not only on clicks, so it can
     * receive the same bean several times.
     */
    public void updateSelection(MemberComboBean bean, View item) {
        if (selectedBean != null && selectedBean.getId() == bean.getId()) {
            item.setSelected(true);

            if (listener != null) {
                listener.onMemberSelected(selectedBean);
            }
        } else {
            item.setSelected(false);
        }
    }

    /**
     * Only one listener is kept. A later call replaces it, and null turns notifications off.
     */
    public void setOnMemberSelectedListener(OnMemberSelectedListener listener) {
        this.listener = listener;
    }

    public MemberComboBean getSelectedBean() {
        return this.selectedBean;
    }

    public interface OnMemberSelectedListener {
        void onMemberSelected(MemberComboBean bean);

    }

    // View holder definitions
    class RowViewHolder {
        View firstItem;
        View secondItem;
    }

    /**
     * The child views of one slot are looked up once at inflation and reused on every bind.
     */
    class ItemViewHolder {
        TextView titleView;
        TextView priceView;
        TextView currencyView;
        ShapedImageView recommendIconView;
        TextView originalPriceView;
        View originalPriceLineView;
    }
}
