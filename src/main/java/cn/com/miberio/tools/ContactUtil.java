/*
 * Reads the device's phone-number rows into Contact objects, compares an incoming contact list
 * against them, writes the missing ones back as new raw contacts, and turns contacts into
 * FriendItem entries. query normalizes and de-duplicates numbers and keeps only those
 * PhoneUtil.isMobileNO accepts. getBackUpContact calls query once and filters the given list
 * through isExits, and its result can be passed to inserList, which calls insert for each contact.
 * An instance holds the Context and the ContentResolver taken from it in the constructor.
 * setContext changes only the context, so insert follows the new context while query keeps using
 * the first resolver.
 */
package cn.com.miberio.tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import cn.com.miberio.ui.entity.Contact;
import cn.com.miberio.ui.entity.FriendItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机联系人工具类
 */
public class ContactUtil {
	/**
	 * Column name of the row id requested from the phone data table in query.
	 */
	private static final String _ID = "_id";
    private ContentResolver contentResolver;
    private Context context;

    public ContactUtil(Context context){
        this.context=context;
        contentResolver = context.getContentResolver();

    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    //把联系人转换为好友实体
    public static ArrayList<FriendItem> getFriendItem(List<Contact> list){
        // Each contact becomes one FriendItem of type 2, in input order; an empty list gives an
        // empty result.
        ArrayList<FriendItem> friendItems = new ArrayList<FriendItem>();
        for (int i = 0; i < list.size(); i++) {
            Contact contact = list.get(i);
            FriendItem friendItem = new FriendItem();
            friendItem.setType(2);
            friendItem.setContact(contact);//固定的格式，好友第二种
            // A null name is replaced by 无名 before PingYinUtil.getPingYin, so the nickname is
            // always derived from a non-null string.
            String name = contact.getName() == null ? "无名" : contact.getName();
            friendItem.setNickName(PingYinUtil.getPingYin(name));
            friendItems.add(friendItem);
        }
        return friendItems;
    }
    /**
     * 获取通讯录中不同的联系人
     * @param list
     * @return
     */
    public List<Contact> getBackUpContact(List<Contact> list){
        // Device contacts are read once per call, then each given contact is checked against them;
        // contacts that isExits reports as present are left out, including those with neither
        // mobile number nor name.
        List<Contact> listContacts = query();
        List<Contact> backupContacts = new ArrayList<Contact>();
        for (int i = 0; i < list.size(); i++) {
            Contact contact1 = list.get(i);
            boolean isidentical = isExits(listContacts, contact1);//比对是否相同
            // The number-plus-name text is used only in the log line below.
            String phoneinfo=contact1.getMobilephone()+contact1.getName();//电话加用户名
            //不相同则备份
            if(!isidentical){
                Log.e("debug","i:"+i+"   insert:"+phoneinfo);
                backupContacts.add(contact1);
            }
        }
        return backupContacts;
    }
    /**
     * Contacts are inserted one at a time in list order with separate resolver calls, so a failure
     * part way through leaves the earlier contacts already written.
     */
    public void inserList(List<Contact> list){
        for (Contact contact:list) {
            insert(contact);
        }
    }
    public void insert(Contact contact){
        ContentValues values = new ContentValues();
        // An insert with empty values creates a bare raw contact; the id parsed from the returned
        // URI links every following data row to it.
        Uri rawUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
        long id = ContentUris.parseId(rawUri);
        // Each field that is not null adds one data row; a contact whose fields are all null still
        // leaves the empty raw contact behind.
        if(contact.getName()!=null){
            values.clear();
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/name");
            // For the name MIME type, data2 is the given-name column.
            values.put("data2", contact.getName());
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if(contact.getMobilephone()!=null){
            values.clear();
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put("data1", contact.getMobilephone());
            values.put("data2", 2);// TYPE_MOBILE
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if(contact.getHomephone()!=null){
            values.clear();
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            // Only the first home number in the array is written, as a TYPE_HOME phone row.
            values.put("data1", contact.getHomephone()[0]);
            values.put("data2", 1);//TYPE_HOME
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        if(contact.getEmail()!=null){
            values.clear();
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.RAW_CONTACT_ID, id);
            values.put(Data.MIMETYPE, "vnd.android.cursor.item/email_v2");
            values.put("data1",contact.getEmail());
            values.put("data2", 2);// TYPE_WORK
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /**
     * The match key is mobile number followed by name. For example, "13800000000" and "Li" give
     * "13800000000Li". A contact without a mobile number, checked or stored, is keyed by its name
     * alone. The loop stops at the first match.
     */
    public boolean isExits(List<Contact> listContacts,Contact ctx){
        boolean existed=false;

        // A null mobile number falls back to the name alone, matching how stored contacts are
        // keyed below.
        String phoneStr=ctx.getMobilephone() ==null? ctx.getName(): ctx.getMobilephone()+ctx.getName();
        if(!TextUtils.isEmpty(phoneStr)){
            for (int i = 0; i < listContacts.size(); i++) {
                Contact contact = listContacts.get(i);
                String backupStr =contact.getMobilephone() ==null? contact.getName(): contact.getMobilephone()+contact.getName();
                if(backupStr!=null&&phoneStr!=null&&backupStr.equals(phoneStr)){
                    existed=true;
                    return existed;
                }
            }
        }else{
            // An empty key (no mobile number and an empty or null name) counts as existing, so
            // getBackUpContact never selects such a contact.
            existed=true;
        }

        return existed;
    }
    /**
     * 获取联系人列表
     * @return
     */
    public List<Contact> query(){
        List<Contact> list=new ArrayList<Contact>();

        // Holds normalized mobile numbers already added; only the first row with a given number is
        // kept.
        Set<String> phoneSet = new HashSet<String>();
        // Rows of Phone.CONTENT_URI are phone data rows, so a contact with several numbers yields
        // several rows, and _id is the data row id rather than the contact id.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[] {_ID,
                                                                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                                                                ContactsContract.CommonDataKinds.Phone.NUMBER,}, null, null, null);
        while (cursor.moveToNext()) {
            Contact info = new Contact();
            int contactid = cursor.getInt(cursor.getColumnIndex(_ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            info.setId(contactid);
            info.setName(name);
            if(!TextUtils.isEmpty(phone)){
                // Prefixes are cut before spaces and dashes are removed. For example, "+86
                // 138-0000-0000" becomes " 138-0000-0000" here, then "13800000000" after the
                // replacements below.
                if(phone.startsWith("+86")){
                    phone= phone.trim().substring(3);
                }else {
                    // The 17951 prefix is checked only when +86 is absent, and its five characters
                    // are cut.
                    if(phone.startsWith("17951")){
                        phone= phone.trim().substring(5);
                    }
                }
                info.setMobilephone(phone.replaceAll(" ", "").replaceAll("-", "").trim());
            }
            // Rows with no number, or with one PhoneUtil.isMobileNO rejects, are dropped, so every
            // returned contact has a mobile number.
            if(!TextUtils.isEmpty(info.getMobilephone())&&PhoneUtil.isMobileNO(info.getMobilephone())){
                if(!phoneSet.contains(info.getMobilephone())){
                    phoneSet.add(info.getMobilephone());
                    list.add(info);
                }
            }
        }
        cursor.close();
        return list;
    }

}
