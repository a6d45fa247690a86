/*
 * Shows a searchable single-choice list and returns the tapped item to the calling activity.
 * onCreate reads EXTRA_TYPE, sets the toolbar title and starts one asynchronous request. That
 * request's callback turns the response into model objects, passes each with its display text to
 * addListView, then calls setupListView to bind the labels to an adapter. resultList and listName
 * are parallel lists filled in the same order, so a label's index in listName finds its object in
 * resultList. Typing in the search box passes the text to the adapter's filter. A tap sends the
 * chosen object back in a one-element list under EXTRA_ARRAYLIST inside the EXTRA_RESULT bundle,
 * then closes the screen.
 */
package vn.welrivel.nascoexpress;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.welrivel.modules.Infrastructure.ToastUtils;
import vn.welrivel.modules.OkHttpClient.CallbackHandler;
import vn.welrivel.nascoexpress.LayoutItemAdapter.HRArrayAdapter;
import vn.welrivel.nascoexpress.Models.Tables.City;
import vn.welrivel.nascoexpress.Models.Tables.DeliveryReceive;
import vn.welrivel.nascoexpress.Models.Tables.District;
import vn.welrivel.nascoexpress.Models.Tables.PostOffice;
import vn.welrivel.nascoexpress.Models.Tables.Service;
import vn.welrivel.nascoexpress.Models.Tables.TypePack;
import vn.welrivel.nascoexpress.Models.Tables.TypePay;
import vn.welrivel.nascoexpress.Models.Tables.User;
import vn.welrivel.nascoexpress.Processes.DeliveryReceiveProcess;
import vn.welrivel.nascoexpress.Processes.LocationProcess;
import vn.welrivel.nascoexpress.Processes.PostOfficeProcess;
import vn.welrivel.nascoexpress.Processes.PriceProcess;
import vn.welrivel.nascoexpress.Processes.TypePackProcess;
import vn.welrivel.nascoexpress.Processes.TypePayProcess;

public class DialogListViewSingleActivity extends AppCompatActivity  {
    private Context _context;
    private ListView listView;
    private String title = "";
    /**
     * Objects handed back to the caller; entry i belongs to the label at index i of listName,
     * because addListView always appends to both together.
     */
    private List<Object> resultList =  new ArrayList<Object>();
    /**
     * Labels given to the adapter. The click handler finds a tapped label here with indexOf, so
     * when two items share the same text the first matching index is the one used.
     */
    List<String> listName =  new ArrayList<String>();;
    /**
     * Read from EXTRA_TYPE; the default 0 matches no case in the switch.
     */
    private int type;
    private ArrayList<Integer> positionList = new ArrayList<>();
    private HRArrayAdapter<String> listAdapter;
    private ArrayList<Object> selectedList = new ArrayList<>();
    /**
     * Once the list is filtered, the adapter position no longer equals the original index, so the
     * tapped label is mapped back through listName. For example, with labels A, B, C and a filter
     * leaving only C, position 0 yields "C", indexOf gives 2, and resultList.get(2) is returned.
     */
    AdapterView.OnItemClickListener onListViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            int index = listName.indexOf(parent.getAdapter().getItem(position));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<Object> arrayList =  new ArrayList<Object>();
            arrayList.add(resultList.get(index));
            // The single choice is wrapped in an ArrayList so it can be stored with
            // putSerializable; callers always read a list, even though it holds one item.
            bundle.putSerializable(Constants.EXTRA_ARRAYLIST, arrayList);
            intent.putExtra(Constants.EXTRA_RESULT, bundle);

            // RESULT_OK plus finish hands the intent to the caller's result handler and closes
            // this screen.
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_listview_single);
        _context = this;
        //setup action bar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom title view is looked up once here because every case below sets its text.
        TextView tvTitle=(TextView)toolbar.findViewById(R.id.textView_title);
        // Clearing the action bar title leaves the toolbar's own TextView as the only visible
        // title.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set listview
        listView = (ListView)findViewById(R.id.listView_dialog_listView_with_searchBox);
        listView.setOnItemClickListener(onListViewItemClickListener);
        final Intent intent = getIntent();
        type = intent.getIntExtra(Constants.EXTRA_TYPE, 0);
        // Each case starts one request and returns at once; the list stays empty until the
        // callback fills it. For any other type, no request is made, the list stays empty and
        // listAdapter is never created.
        switch (type) {
            case Constants.TypeDialog.CITY: // cities
                tvTitle.setText("Tỉnh/thành phố");
                LocationProcess locationProcess = new LocationProcess(_context);
                locationProcess.getCities(new CallbackHandler(_context){
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        // When the base handler reports failure, nothing is added and false is
                        // returned, so the list stays empty.
                        if (!super.onSuccess(statusCode, headers, response)) return false;
                        try {
                            // Cities are read from the "data" array of the response object; a
                            // missing key goes to the catch below.
                            ArrayList<City> cities = City.getArrayList(response.getJSONArray("data"));

                            for (City city : cities){
                                addListView(city,city.getName());
                            }
                            // The adapter is built once, after the loop, so it starts with the
                            // full set of labels.
                            setupListView();
                        } catch (JSONException e) {
                            // A parse error only shows a toast; setupListView is skipped, so no
                            // list appears.
                            ToastUtils.error(_context,e.getMessage());
                        }

                        return true;
                    }
                });
                break;
            case Constants.TypeDialog.DISTRICT: // districts of a city
                tvTitle.setText("Quận/Huyện");
                // Parent city id for the district request; 0 when the caller did not supply
                // EXTRA_PARENT_ID.
                int cityId = intent.getIntExtra(Constants.EXTRA_PARENT_ID,0);
                // locationProcess was declared in case 1; the whole switch body is one scope, so
                // this case assigns it without declaring it again.
                locationProcess = new LocationProcess(_context);
                locationProcess.getDistrictsByCity(cityId,new CallbackHandler(_context){
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        if (!super.onSuccess(statusCode, headers, response)) return false;
                        try {
                            ArrayList<District> districts = District.getArrayList(response.getJSONArray("data"));

                            for (District district : districts){
                                addListView(district,district.getName());
                            }
                            setupListView();
                        } catch (JSONException e) {
                            ToastUtils.error(_context,e.getMessage());
                        }

                        return true;
                    }
                });
                break;
            case Constants.TypeDialog.SERVICE: // services
                tvTitle.setText("Dịch vụ");
                PriceProcess priceProcess = new PriceProcess(_context);
                // The price list depends on origin city, destination city, the weight string and
                // the delivery/receive id, all read from extras (0 or null when absent). The
                // current user's token is also sent, so a logged-in user is expected.
                priceProcess.getListPrice(User.getCurrent(_context).getToken(),
                        intent.getIntExtra(Constants.EXTRA_CITY_FROM,0),
                        intent.getIntExtra(Constants.EXTRA_CITY_TO,0),
                        intent.getStringExtra(Constants.EXTRA_WEIGHT),
                        intent.getIntExtra(Constants.EXTRA_DELIVERY_RECEIVE,0),
                        new CallbackHandler(_context){
                            @Override
                            public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                                // Unlike the other object-response cases, the base result is
                                // ignored here, so parsing is attempted even after a reported
                                // failure; a missing "data" key then ends in the catch.
                                super.onSuccess(statusCode, headers, response);
                                try{
                                    JSONArray serviceJSONARRAYs = response.getJSONArray("data");
                                    for (int i = 0; i < serviceJSONARRAYs.length(); i++) {
                                        Service service = new Service(serviceJSONARRAYs.getJSONObject(i));
                                        // Label is code, a dash, then name with a trailing space,
                                        // e.g. code "X" and name "Y" give "X - Y ".
                                        addListView(service, String.format("%s - %s ", service.getServiceCode(),service.getServiceName()));
                                    }
                                    setupListView();
                                }
                                catch (JSONException e){
                                    // If an element fails to parse partway through, earlier
                                    // services are already in both lists, but setupListView is not
                                    // reached, so nothing is shown.
                                    ToastUtils.error(_context,e.getMessage());
                                    Log.e("ServiceSignle",e.getMessage());
                                }

                                return true;
                            }
                        });
                break;
            case Constants.TypeDialog.TYPEPAY: // payment types
                tvTitle.setText("Hình thức thanh toán");
                TypePayProcess typePayProcess = new TypePayProcess(_context);
                typePayProcess.getTypePays(new CallbackHandler(_context){
                    @Override
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        try{
                            ArrayList<TypePay> typePays = TypePay.getArrayList(response);
                            for (TypePay typePay : typePays) {
                                addListView(typePay,typePay.getTypePayName());
                            }
                            setupListView();
                        }
                        catch (JSONException e){
                            ToastUtils.error(_context,e.getMessage());
                        }

                    }
                });
                break;
            case Constants.TypeDialog.TYPEPACK: // packing types
                tvTitle.setText("Loại đóng gói");
                TypePackProcess typePackProcess = new TypePackProcess(_context);
                typePackProcess.getTypePacks(new CallbackHandler(_context){
                    @Override
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        try{
                            // Pack types come as a bare array too; each object's name becomes its
                            // label.
                            ArrayList<TypePack> typePacks = TypePack.getArrayList(response);
                            for (TypePack typePack : typePacks) {
                                addListView(typePack,typePack.getTypePackName());
                            }
                            setupListView();
                        }
                        catch (JSONException e){
                            ToastUtils.error(_context,e.getMessage());
                        }
                    }
                });
                break;
            case Constants.TypeDialog.DELIVERYRECEIVE: // delivery/receive places
                tvTitle.setText("Nơi nhận/phát hàng");
                DeliveryReceiveProcess deliveryReceiveProcess = new DeliveryReceiveProcess(_context);
                deliveryReceiveProcess.getAll(User.getCurrent(_context).getToken(),new CallbackHandler(_context){
                    @Override
                    public void onSuccess(int statusCode, Headers headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        try{
                            ArrayList<DeliveryReceive> listObj = DeliveryReceive.getArrayList(response);
                            for (DeliveryReceive obj : listObj){
                                // only ids 4 and 5 are offered
                                switch (obj.getId()){
                                    case 4:
                                    case 5:
                                        // Skipped entries go into neither list, so the two lists
                                        // stay aligned for the click lookup.
                                        addListView(obj,obj.getDeliveryReceiveName());
                                        break;
                                }
                            }
                            setupListView();
                        }
                        catch (JSONException e){
                            ToastUtils.error(_context,e.getMessage());
                        }
                    }
                });
                break;
            case Constants.TypeDialog.POST_OFFICE: // post offices of the destination city
                tvTitle.setText("Địa chỉ văn phòng");
                PostOfficeProcess postOfficeProcess = new PostOfficeProcess(_context);
                // Offices are fetched for EXTRA_CITY_TO, the destination city; 0 when absent.
                postOfficeProcess.getPostOfficesByCity(intent.getIntExtra(Constants.EXTRA_CITY_TO,0),new CallbackHandler(_context){
                    @Override
                    public boolean onSuccess(int statusCode, Headers headers, JSONObject response) {
                        if (super.onSuccess(statusCode, headers, response)){
                            try{
                                ArrayList<PostOffice> listObj = PostOffice.getArrayList(response.getJSONArray("data"));
                                for (PostOffice obj : listObj){
                                    // The label spans two lines, the office name and then its
                                    // address after a newline.
                                    addListView(obj, String.format("%s \n Địa chỉ: %s",obj.getPoName(), obj.getPoAddress()));
                                }
                                setupListView();
                            }
                            catch (JSONException e){
                                ToastUtils.error(_context,e.getMessage());
                            }
                            return true;
                        }
                        // Base failure returns false without touching the lists.
                        return false;
                    }
                });
                break;
        }
        // Keeps the soft keyboard closed when the screen opens, even though a search box is
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Appending to both lists in one place is what keeps resultList index i paired with listName
     * label i; every case adds items only through here.
     */
    private void addListView(Object obj, String text){
        resultList.add(obj);
        listName.add(text);
    }

    /**
     * Runs once per response, after all items are added. Until then listAdapter is null, which is
     * why the search listener checks it before filtering.
     */
    private void setupListView() {
        positionList = new ArrayList<>();
        // The adapter is built over listName itself, so the labels it shows and the list the click
        // handler searches are the same entries.
        listAdapter = new HRArrayAdapter<String>(
                this,
                R.layout.listview_item_1,
                listName
        );
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onBackPressed() {
        // Closing without setResult gives the caller RESULT_CANCELED and no data.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The SearchView comes from the action_search item of menu_search and is tied to this
        // activity's searchable configuration.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Close button, text plate background, dropdown colour and hint are restyled through the
        // support SearchView's inner views.
        ImageView mCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        Drawable drawable = ContextCompat.getDrawable( this, R.drawable.ic_close_black_24dp);
        mCloseButton.setImageDrawable(drawable);
        LinearLayout searchLinear = (LinearLayout) searchView.findViewById(R.id.search_plate);
        searchLinear.setBackgroundResource(R.drawable.abc_textfield_search_default_mtrl_alpha );
        SearchView.SearchAutoComplete mSearchSrcTextView= (SearchView.SearchAutoComplete)
                searchView.findViewById(R.id.search_src_text);
        mSearchSrcTextView.setDropDownBackgroundResource(R.color.colorPrimary);
        mSearchSrcTextView.setHint(getResources().getString(R.string.search_shipment_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The check keeps the filter from running before the list is built, when
                // listAdapter is still null; typing then has no effect.
                if (listAdapter != null){
                    listAdapter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // The up arrow closes without a result, the same as back.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
