/*
 * Defines which filters each content section offers and how each filter is identified and sent as
 * a request parameter. listOfFilterType builds the full table of ten entries: three each for movie
 * and show, two each for sport and TV. getFilterTypeListBySec narrows that table to one section
 * code. Each entry carries a section code, a type id, a display name and a parameter name, all
 * fixed by the four-argument constructor.
 */
package com.brivetro.item;

import java.util.ArrayList;

public class FilterType {



    /**
     * Section codes are compared against filterTypeSec in getFilterTypeListBySec; only these four
     * values appear in the table.
     */
    public final static int MOVIE = 1;
    public final static int SHOW = 2;
    public final static int TV = 3;
    public final static int SPORT = 4;


    //param names
    public final static String PR_LANGUAGE = "lang_id";
    public final static String PR_GENRE = "genre_id";
    public final static String PR_ORDER = "filter";
    public final static String PR_CATEGORY_SP = "cat_id";
    /**
     * Sport and TV categories send the same parameter name and are told apart only by their type
     * ids, 4 and 5.
     */
    public final static String PR_CATEGORY_TV = "cat_id";


    //id types
    public final static String TY_LANGUAGE = "1";
    /**
     * Type ids are strings, so any comparison with them must use string equality.
     */
    public final static String TY_GENRE = "2";
    public final static String TY_ORDER_TYPE = "3";
    public final static String TY_CATEGORY_SP = "4";
    public final static String TY_CATEGORY_TV = "5";

    //filter names
    public final static String LANGUAGE = "Language";
    public final static String GENRE = "Genre";
    public final static String ORDER_TYPE = "Order Type";
    public final static String CATEGORY = "Category";



    /**
     * None of the four fields has a setter, so an entry keeps the values its constructor was
     * given.
     */
    private int filterTypeSec;
    private String filterType;
    private String filterTypeName;
    private String filterTypeParameterName;


    public int getFilterTypeSec() {
        return filterTypeSec;
    }

    public String getFilterType() {
        return filterType;
    }
    public String getFilterTypeName() {
        return filterTypeName;
    }
    public String getFilterTypeParameterName() {
        return filterTypeParameterName;
    }
    /**
     * Keeps table order, so for SPORT (4) the result is Category then Order Type. A code outside
     * the table, such as 0, gives an empty list rather than null.
     */
    public static ArrayList<FilterType>getFilterTypeListBySec(int sec){

        ArrayList<FilterType> listOfFilterType = new ArrayList<>();
        // The table is rebuilt on every call, so each call returns new entry objects.
        for (FilterType f : listOfFilterType()) {
            if (f.getFilterTypeSec() == sec) {
                listOfFilterType.add(f);
            }
        }
        return listOfFilterType;
    }



    /**
     * Returns a new mutable list each time, so a caller may change it without affecting later
     * calls.
     */
    public static ArrayList<FilterType> listOfFilterType(){
        ArrayList<FilterType> listOfFilterType = new ArrayList<>();

        //Movie ====================================================================================================

        //movie section language
        listOfFilterType.add(new FilterType(MOVIE, TY_LANGUAGE, LANGUAGE,PR_LANGUAGE));

        //movie section genre
        listOfFilterType.add(new FilterType(MOVIE, TY_GENRE, GENRE,PR_GENRE));

        //movie section order type
        listOfFilterType.add(new FilterType(MOVIE, TY_ORDER_TYPE, ORDER_TYPE,PR_ORDER));


        //Show ====================================================================================================

        //show section language
        listOfFilterType.add(new FilterType(SHOW, TY_LANGUAGE, LANGUAGE,PR_LANGUAGE));

        //show section genre
        listOfFilterType.add(new FilterType(SHOW, TY_GENRE, GENRE,PR_GENRE));

        //show section order type
        listOfFilterType.add(new FilterType(SHOW, TY_ORDER_TYPE, ORDER_TYPE,PR_ORDER));

        //Sport ====================================================================================================

        //sport section Category
        listOfFilterType.add(new FilterType(SPORT, TY_CATEGORY_SP, CATEGORY,PR_CATEGORY_SP));
        //sport section order type
        listOfFilterType.add(new FilterType(SPORT, TY_ORDER_TYPE, ORDER_TYPE,PR_ORDER));

        //TV ====================================================================================================

        //tv section Category
        listOfFilterType.add(new FilterType(TV, TY_CATEGORY_TV, CATEGORY,PR_CATEGORY_TV));
        //tv section order type
        listOfFilterType.add(new FilterType(TV, TY_ORDER_TYPE, ORDER_TYPE,PR_ORDER));

        // Entries are grouped by section in the order movie, show, sport, TV; within a section,
        // order type is always last.
        return listOfFilterType;
    }



   //empty constructor
   public FilterType() {

   }
    /**
     * Arguments are stored as given, with no checks, so a null name or parameter is kept as null.
     */
    public FilterType(int filterTypeSec, String filterType, String filterTypeName, String filterTypeParameterName) {
        this.filterTypeSec = filterTypeSec;
        this.filterType = filterType;
        this.filterTypeName = filterTypeName;
        this.filterTypeParameterName = filterTypeParameterName;

    }



}
