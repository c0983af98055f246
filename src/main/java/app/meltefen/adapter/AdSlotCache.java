package app.meltefen.adapter;

import app.adshow.model.AdShowItem;

import com.meltefen.ad.module.MelteFenSlot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide store shared across callers; every method is static synchronized, so all access
 * goes through the class lock.
 */
public class AdSlotCache {

    private static LinkedList<String> names=new LinkedList<String>();
    private static LinkedList<String> tokens=new LinkedList<String>();
    private static LinkedHashMap<String, List<AdShowItem>> adsByKey =new LinkedHashMap<String, List<AdShowItem>>();
    private static LinkedList<Integer> codesA =new LinkedList<Integer>();
    private static LinkedList<Integer> codesB =new LinkedList<Integer>();
    private static LinkedList<Integer> codesC =new LinkedList<Integer>();
    private static LinkedList<Integer> codesD =new LinkedList<Integer>();
    private static LinkedHashMap<String, MelteFenSlot> slots=new LinkedHashMap<String, MelteFenSlot>();

    public static synchronized void addName(String name){
        names.add(name);
    }
    public static synchronized void addToken(String token){
        tokens.add(token);
    }


    /**
     * Never returns null: an unknown slot gives a fresh empty list, which is not stored, so adding
     * to it changes nothing in the cache.
     */
    public static synchronized List<AdShowItem> getAdsForSlot(String sdkSlot){
        List<AdShowItem> list= adsByKey.get(sdkSlot);
        if (list ==null) {
            list= new ArrayList<AdShowItem>();
        }
        return list;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * getAdsForSlot.
     */
    public static synchronized void putAdsForSlot(String sdkSlot,List<AdShowItem> ads){
        adsByKey.put(sdkSlot,ads);
    }


    public static synchronized boolean hasCodeA(){
        return codesA.size()>0;
    }
    public static synchronized void addCodeA(int code){
        codesA.add(code);
    }
    public static synchronized void clearCodeA(){
        if(codesA !=null) codesA.clear();
    }
    public static synchronized boolean  hasCodeB(){
        return codesB.size()>0;
    }
    public static synchronized void addCodeB(int code){
        codesB.add(code);
    }
    /**
     * Same effect as the other clear methods; the size check only skips clearing an already empty
     * list.
     */
    public static synchronized void clearCodeB(){
        if(codesB.size()>0){
            codesB.clear();
        }
    }
    public static synchronized boolean  hasCodeC(){
        return codesC.size()>0;
    }
    public static synchronized void addCodeC(int code){
        codesC.add(code);
    }
    public static synchronized void clearCodeC(){
         if(codesC !=null) codesC.clear();
    }
    public static synchronized boolean  hasCodeD(){
        return codesD.size()>0;
    }
    public static synchronized void addCodeD(int code){
        codesD.add(code);
    }
    public static synchronized void clearCodeD(){
        if(codesD !=null) codesD.clear();
    }



    /**
     * Linear scan with equals on each stored token, so a null entry added through addToken would
     * throw here; duplicates are kept and matched once.
     */
    public static synchronized boolean hasToken(String token){
        boolean has=false;
        if(tokens!=null) {
            for (int i = 0; i < tokens.size(); i++) {
                if (tokens.get(i).equals(token)) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Each put method uses one fixed key, so storing a new slot of the same kind replaces the
     * previous one.
     */
    public static synchronized void putRewardSlot(MelteFenSlot slot){
        slots.put("RVAdSdkSlot",slot);
    }
    public static synchronized void putInterstitialSlot(MelteFenSlot slot){
        slots.put("CPAdSdkSlot",slot);
    }
    public static synchronized void putFullScreenSlot(MelteFenSlot slot){
        slots.put("FSVAdSdkSlot",slot);
    }

    public static synchronized void clearNames(){
        if(names!=null)names.clear();
    }


}
