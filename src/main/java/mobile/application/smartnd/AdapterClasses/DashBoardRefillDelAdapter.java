/*
 * Shows one row per DashBoardRefillDelPojo: the product name, its refill delivery value and a
 * round badge holding the product name's first letter. Rows are inflated from
 * recyclerview_dashboardrefilldel and bound with no click handling, so the adapter only displays
 * data.
 */
package mobile.application.smartnd.AdapterClasses;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.DashBoardRefillDelPojo;

public class DashBoardRefillDelAdapter extends RecyclerView.Adapter<DashBoardRefillDelAdapter.ViewHolder> {

    List<DashBoardRefillDelPojo> getDataAdapter;
    Context context;
    /**
     * The badge colour is drawn afresh on each bind, not kept per product, so the same product can
     * get a different colour when its row is bound again.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT

    public DashBoardRefillDelAdapter(List<DashBoardRefillDelPojo> getDataAdapter, Context context){
        super();
        this.getDataAdapter=getDataAdapter;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_dashboardrefilldel, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        // Reads the entry at this position from the list passed to the constructor; the list is
        // shared by reference, not copied.
        final DashBoardRefillDelPojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.Productname.setText(getDataAdapter1.getProductname());
        Viewholder.RefDelCount.setText(getDataAdapter1.getRefillDelv());

        // An empty product name makes charAt(0) throw StringIndexOutOfBoundsException, and a null
        // name throws NullPointerException, either of which stops this bind.
        String firstChar = String.valueOf(getDataAdapter1.getProductname().charAt(0));
        TextDrawable drawable = TextDrawable.builder().buildRound(firstChar, generator.getRandomColor());
        Viewholder.headerimage.setImageDrawable(drawable);



    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list at the moment RecyclerView asks.
        return getDataAdapter.size();
    }

    /**
     * Holds the two text views and the badge image, found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView Productname,RefDelCount;
        ImageView headerimage;

        public ViewHolder(View itemView) {

            super(itemView);

            Productname = (TextView)itemView.findViewById(R.id.txtproductname);
            RefDelCount = (TextView)itemView.findViewById(R.id.txtrefdelcount);
            headerimage = (ImageView) itemView.findViewById(R.id.header_cover_image) ;


        }

    }
}
