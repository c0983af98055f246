/*
 * Keeps process-wide ad bookkeeping in static collections: failed source ids, sense ids, per-slot
 * AdShowItem lists, one list of loaded codes for each of four ad formats, and MelteFenSlot objects
 * stored under fixed format keys. Every method is static and synchronized on the class, so all
 * threads share one state and each call is atomic. The loaded-code lists work only as flags: add
 * records a load, has reports whether any load was recorded, and clear resets the flag. Entries
 * stay until a clear method runs or a put overwrites them.
 */
package app.meltefen.adapter;

import app.adshow.model.AdShowItem;

import com.meltefen.ad.module.MelteFenSlot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class AdSlotCache {

    /**
     * Kept in insertion order; duplicates are stored again rather than merged.
     */
    private static LinkedList<String> failedSourceIds=new LinkedList<String>();
    private static LinkedList<String> senseIds=new LinkedList<String>();
    /**
     * The map holds whatever list reference putAdsForSlot was given, under its slot key.
     */
    private static LinkedHashMap<String, List<AdShowItem>> adsByKey =new LinkedHashMap<String, List<AdShowItem>>();
    /**
     * These four lists are private and only their size() and clear() are used, so the stored codes
     * matter only as a count greater than zero.
     */
    private static LinkedList<Integer> interstitialLoaded =new LinkedList<Integer>();
    private static LinkedList<Integer> fullScreenVideoLoaded =new LinkedList<Integer>();
    private static LinkedList<Integer> nativeExpressLoaded =new LinkedList<Integer>();
    private static LinkedList<Integer> rewardVideoLoaded =new LinkedList<Integer>();
    /**
     * Only three keys are ever written, one per put method, so a second put for the same format
     * replaces the earlier slot.
     */
    private static LinkedHashMap<String, MelteFenSlot> slots=new LinkedHashMap<String, MelteFenSlot>();

    public static synchronized void addFailedSourceId(String sourceId){
        failedSourceIds.add(sourceId);
    }
    public static synchronized void addSenseId(String senseId){
        senseIds.add(senseId);
    }


    /**
     * A hit returns the stored list itself, so a caller's changes to it change the cache. A miss,
     * or a key mapped to null, returns a new empty ArrayList that is not stored, so adding to it
     * leaves the cache empty for that slot.
     */
    public static synchronized List<AdShowItem> getAdsForSlot(String sdkSlot){
        List<AdShowItem> list= adsByKey.get(sdkSlot);
        if (list ==null) {
            list= new ArrayList<AdShowItem>();
        }
        return list;
    }

    /**
     * Replaces any earlier list for the key. Storing null makes later getAdsForSlot calls return a
     * fresh empty list.
     */
    public static synchronized void putAdsForSlot(String sdkSlot,List<AdShowItem> ads){
        adsByKey.put(sdkSlot,ads);
    }


    public static synchronized boolean hasInterstitialLoaded(){
        return interstitialLoaded.size()>0;
    }
    /**
     * For example, two adds followed by hasInterstitialLoaded() return true, and the flag stays
     * set until clearInterstitialLoaded() runs.
     */
    public static synchronized void addInterstitialLoaded(int code){
        interstitialLoaded.add(code);
    }
    public static synchronized void clearInterstitialLoaded(){
        if(interstitialLoaded !=null) interstitialLoaded.clear();
    }
    public static synchronized boolean  hasFullScreenVideoLoaded(){
        return fullScreenVideoLoaded.size()>0;
    }
    public static synchronized void addFullScreenVideoLoaded(int code){
        fullScreenVideoLoaded.add(code);
    }
    public static synchronized void clearFullScreenVideoLoaded(){
        if(fullScreenVideoLoaded.size()>0){
            fullScreenVideoLoaded.clear();
        }
    }
    public static synchronized boolean  hasNativeExpressLoaded(){
        return nativeExpressLoaded.size()>0;
    }
    public static synchronized void addNativeExpressLoaded(int code){
        nativeExpressLoaded.add(code);
    }
    public static synchronized void clearNativeExpressLoaded(){
         if(nativeExpressLoaded !=null) nativeExpressLoaded.clear();
    }
    public static synchronized boolean  hasRewardVideoLoaded(){
        return rewardVideoLoaded.size()>0;
    }
    public static synchronized void addRewardVideoLoaded(int code){
        rewardVideoLoaded.add(code);
    }
    public static synchronized void clearRewardVideoLoaded(){
        if(rewardVideoLoaded !=null) rewardVideoLoaded.clear();
    }



    /**
     * Linear scan with equals on each stored sense id, so a null entry added through addSenseId
     * would throw here; duplicates are kept and matched once.
     */
    public static synchronized boolean hasSenseId(String senseId){
        boolean has=false;
        if(senseIds!=null) {
            for (int i = 0; i < senseIds.size(); i++) {
                if (senseIds.get(i).equals(senseId)) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Stored under the fixed key "RVAdSdkSlot"; the interstitial and full-screen puts below use
     * "CPAdSdkSlot" and "FSVAdSdkSlot".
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

    public static synchronized void clearFailedSourceIds(){
        if(failedSourceIds!=null)failedSourceIds.clear();
    }


}
