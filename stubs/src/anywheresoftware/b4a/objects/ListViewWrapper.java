// Stand-in for the B4A core library: a list of two-line rows. The styles of TwoLinesLayout's
// labels apply to the rows.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<CharSequence[]> rows = new ArrayList<>();
    private TwoLinesLayout twoLines;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return rows.size();
        }

        public Object getItem(int position) {
            return rows.get(position)[2];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(styled(new TextView(parent.getContext()), getTwoLinesLayout().Label, rows.get(position)[0]));
            row.addView(styled(new TextView(parent.getContext()), getTwoLinesLayout().SecondLabel, rows.get(position)[1]));
            return row;
        }
    };

    public static class TwoLinesLayout {
        public LabelWrapper Label = new LabelWrapper();
        public LabelWrapper SecondLabel = new LabelWrapper();
    }

    /**
     * Only the text size and color of the style labels reach the rows, so other settings on them,
     * such as gravity or typeface, have no effect here, unlike B4A.
     */
    private static TextView styled(TextView view, LabelWrapper style, CharSequence text) {
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, style.getObject().getTextSize());
        view.setTextColor(style.getObject().getCurrentTextColor());
        view.setText(text);
        return view;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        if (twoLines == null) {
            twoLines = new TwoLinesLayout();
            twoLines.Label.setObject(new TextView(getObject().getContext()));
            twoLines.SecondLabel.setObject(new TextView(getObject().getContext()));
            twoLines.Label.setTextSize(18);
            twoLines.SecondLabel.setTextSize(14);
            twoLines.Label.setTextColor(android.graphics.Color.WHITE);
            twoLines.SecondLabel.setTextColor(android.graphics.Color.LTGRAY);
        }
        return twoLines;
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        ((ListView) object).setAdapter(adapter);
    }

    public void AddTwoLines(CharSequence first, CharSequence second) {
        rows.add(new CharSequence[]{first, second, first.toString()});
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        rows.clear();
        adapter.notifyDataSetChanged();
    }
}
