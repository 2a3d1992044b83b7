/*
 * Feeds a list view with one row per Player in the given list. Each row shows the player's name,
 * the achievements joined into one string, and the prize money followed by the currency set at
 * construction. Rows come from the prizemoneylistitem layout, and a recycled row is reused when
 * one is passed in. Two further helpers query the contacts provider: one returns an _ID value for
 * a given URI, and the other builds a contact photo URI when a photo data row exists.
 */
package com.pelvira.housiemultiplayer;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class CustomAdapter extends BaseAdapter
{
    Context mContext;

    /**
     * Raw list; getView casts each element to Player, so the list must hold only Player objects.
     */
    ArrayList mConnList;

    String mCurrency;

    CustomAdapter(Context con, ArrayList connList, String currency)
    {
        mContext = con;

        mConnList = connList;

        mCurrency = currency;
    }

    @Override
    public int getCount()
    {

        return mConnList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mConnList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id follows the position and not the player.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Player p = ((Player) mConnList.get(position));

        LinearLayout listItemLayout;

        // Inflates only when no recycled row is given; attachToRoot false leaves attaching the row
        // to the list.
        if (convertView == null)
        {
            listItemLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.prizemoneylistitem, parent, false);
        }
        else
        {
            listItemLayout = (LinearLayout) convertView;
        }

        TextView tvPlayerName = (TextView) listItemLayout
                .findViewById(R.id.playername);

        TextView tvAchievements = (TextView) listItemLayout
                .findViewById(R.id.achievements);

        TextView tvPrizeMoney = (TextView) listItemLayout
                .findViewById(R.id.prizemoney);

        tvPlayerName.setText(p.name);

        String achievements = "";

        // Achievements are joined with a leading space before each, e.g. ["Row1","Game"] gives
        // " Row1 Game".
        for (int i = 0; i < p.achievements.size(); i++)
        {
            achievements += " " + p.achievements.get(i);
        }

        tvAchievements.setText(achievements);

        // e.g. prizeMoney 50 with currency INR shows "50 INR".
        tvPrizeMoney.setText(p.prizeMoney + " " + mCurrency);
        return listItemLayout;
    }

    /**
     * Returns the _ID of the last matching row, or "" when none match.
     */
    public String fetchContactIdFromPhoneNumber(Uri phoneUri)
    {
        // No selection and no sort order, so which row ends up last depends on the order the
        // provider returns.
        Cursor cursor = mContext.getContentResolver().query(phoneUri,
                new String[] { ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data._ID }, null,
                null, null);

        String contactId = "";

        if (cursor.moveToFirst())
        {
            do
            {
                contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data._ID));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return contactId;
    }

    public Uri getPhotoUri(long contactId)
    {
        ContentResolver contentResolver = mContext.getContentResolver();

        try
        {
            // Looks for a Photo-type data row of this contact, with the id concatenated into the
            // selection string.
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
                    ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE
                            + "='"
                            + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                    null, null);

            if (cursor == null)
            {
                return null;
            }
            else if (!cursor.moveToFirst())
            {
                cursor.close();
                return null;
            }
            else
            {
                cursor.close();
                Uri person = ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI, contactId);
                return Uri.withAppendedPath(person,
                        ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }

        }
        catch (Exception e)
        {
            // Any failure in the query is printed and reported as null, the same as when there is
            // no photo.
            e.printStackTrace();
            return null;
        }
    }

}
