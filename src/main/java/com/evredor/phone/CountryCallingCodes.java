/*
 * Turns a two-letter country code into a dialling prefix string through one static lookup built
 * from a single string switch. The class has no fields and keeps no state, so calls are
 * independent and may run in any order from any thread. Each matched code sets one local variable,
 * which is returned once after the switch. Any input the switch does not list falls to an empty
 * result instead of raising an error. Several codes share a prefix through grouped case labels,
 * and the prefixes returned vary in length, from one to four digits after the plus sign.
 */
package com.evredor.phone;

/**
 * Holds only a static method and no fields, so nothing is gained by creating an instance; callers
 * reach the lookup through the class name, and adding a country means adding a case below rather
 * than changing any shared data.
 */
public class CountryCallingCodes {

    // Maps an ISO 3166-1 alpha-2 country code to its international calling code; unknown codes give ""
    public static String getCallingCode(String countryCode){
        // Starts as the empty string because the default branch assigns nothing, so an unlisted
        // code returns "" without further handling. Callers can detect a miss with isEmpty()
        // instead of checking for null.
        String callingcode = "";
        // Matching uses exact, case-sensitive String equality: "us" or " US" returns "", not "+1".
        // A null argument throws NullPointerException at this switch before any branch runs, so
        // null never reaches the empty-string default.
        switch (countryCode){
            // Every branch assigns and then breaks. Without the break, control would fall into the
            // next case and overwrite the value: removing the break after "AD" would make "AD"
            // return "+971", the value of the following case.
            case "AD":
                callingcode = "+376";
                break;
            // Case order does not affect any result because every label is a distinct constant.
            // Entries are sorted by the first label of each group, which makes a missing or
            // repeated code easy to spot when adding one.
            case "AE":
                callingcode = "+971";
                break;
            case "AF":
                callingcode = "+93";
                break;
            // Return values differ in width: "+268"-style values have three digits after the plus,
            // while this one, "+1268", has four. The result's length() therefore ranges from 2 for
            // "+1" to 5 for values like this, and code that strips the prefix from a full number
            // must use the returned string's own length.
            case "AG":
                callingcode = "+1268";
                break;
            case "AI":
                callingcode = "+1264";
                break;
            case "AL":
                callingcode = "+355";
                break;
            case "AM":
                callingcode = "+374";
                break;
            case "AO":
                callingcode = "+244";
                break;
            // Stacked labels with nothing between them share a single assignment, so "AQ", "HM"
            // and "NF" all reach the one "+672" line. Java rejects a repeated case label at
            // compile time, so each code can appear in only one branch of the switch.
            case "AQ":
            case "HM":
            case "NF":
                callingcode = "+672";
                break;
            case "AR":
                callingcode = "+54";
                break;
            case "AS":
                callingcode = "+1684";
                break;
            case "AT":
                callingcode = "+43";
                break;
            // The mapping is not one-to-one: "+61" comes back for three different inputs, so a
            // returned prefix cannot be turned back into a single country code without extra data.
            case "AU":
            case "CC":
            case "CX":
                callingcode = "+61";
                break;
            case "AW":
                callingcode = "+297";
                break;
            // Grouping keeps shared prefixes in one place; changing this value updates both "AX"
            // and "FI" together, which a separate branch for each would not.
            case "AX":
            case "FI":
                callingcode = "+358";
                break;
            case "AZ":
                callingcode = "+994";
                break;
            case "BA":
                callingcode = "+387";
                break;
            case "BB":
                callingcode = "+1246";
                break;
            case "BD":
                callingcode = "+880";
                break;
            case "BE":
                callingcode = "+32";
                break;
            case "BF":
                callingcode = "+226";
                break;
            case "BG":
                callingcode = "+359";
                break;
            case "BH":
                callingcode = "+973";
                break;
            case "BI":
                callingcode = "+257";
                break;
            case "BJ":
                callingcode = "+229";
                break;
            // Three inputs reach "+590" here; a country picker built by calling this method for
            // each code would list this prefix three times.
            case "BL":
            case "GP":
            case "MF":
                callingcode = "+590";
                break;
            case "BM":
                callingcode = "+1441";
                break;
            case "BN":
                callingcode = "+673";
                break;
            case "BO":
                callingcode = "+591";
                break;
            // Grouped with "CW", so both codes give "+599"; moving one label to its own branch
            // requires its own assignment and break, or it would fall through to whatever follows.
            case "BQ":
            case "CW":
                callingcode = "+599";
                break;
            case "BR":
                callingcode = "+55";
                break;
            case "BS":
                callingcode = "+1242";
                break;
            case "BT":
                callingcode = "+975";
                break;
            case "BV":
            case "NO":
            case "SJ":
                callingcode = "+47";
                break;
            case "BW":
                callingcode = "+267";
                break;
            case "BY":
                callingcode = "+375";
                break;
            case "BZ":
                callingcode = "+501";
                break;
            // "CA" and "US" both give the two-character "+1", while many nearby entries such as
            // "AG", "BB" and "BS" are "+1" followed by three more digits. A check like
            // startsWith("+1") therefore matches all of them, not only these two codes.
            case "CA":
            case "US":
                callingcode = "+1";
                break;
            case "CD":
                callingcode = "+243";
                break;
            case "CF":
                callingcode = "+236";
                break;
            case "CG":
                callingcode = "+242";
                break;
            case "CH":
                callingcode = "+41";
                break;
            case "CI":
                callingcode = "+225";
                break;
            case "CK":
                callingcode = "+682";
                break;
            case "CL":
                callingcode = "+56";
                break;
            case "CM":
                callingcode = "+237";
                break;
            case "CN":
                callingcode = "+86";
                break;
            case "CO":
                callingcode = "+57";
                break;
            case "CR":
                callingcode = "+506";
                break;
            case "CU":
                callingcode = "+53";
                break;
            case "CV":
                callingcode = "+238";
                break;
            case "CY":
                callingcode = "+357";
                break;
            case "CZ":
                callingcode = "+420";
                break;
            case "DE":
                callingcode = "+49";
                break;
            case "DJ":
                callingcode = "+253";
                break;
            case "DK":
                callingcode = "+45";
                break;
            case "DM":
                callingcode = "+1767";
                break;
            case "DO":
                callingcode = "+1809";
                break;
            case "DZ":
                callingcode = "+213";
                break;
            case "EC":
                callingcode = "+593";
                break;
            case "EE":
                callingcode = "+372";
                break;
            case "EG":
                callingcode = "+20";
                break;
            // "EH" and "MA" share "+212"; the same result for two inputs means a lookup keyed by
            // this string must store a list of codes, not a single one.
            case "EH":
            case "MA":
                callingcode = "+212";
                break;
            case "ER":
                callingcode = "+291";
                break;
            case "ES":
                callingcode = "+34";
                break;
            case "ET":
                callingcode = "+251";
                break;
            case "FJ":
                callingcode = "+679";
                break;
            case "FK":
            case "GS":
                callingcode = "+500";
                break;
            case "FM":
                callingcode = "+691";
                break;
            case "FO":
                callingcode = "+298";
                break;
            case "FR":
                callingcode = "+33";
                break;
            case "GA":
                callingcode = "+241";
                break;
            // Four labels map to "+44". To give another code the same prefix, add a label to this
            // group instead of a new branch, which also keeps the value in one place.
            case "GB":
            case "GG":
            case "IM":
            case "JE":
                callingcode = "+44";
                break;
            case "GD":
                callingcode = "+1473";
                break;
            case "GE":
                callingcode = "+995";
                break;
            case "GF":
                callingcode = "+594";
                break;
            case "GH":
                callingcode = "+233";
                break;
            case "GI":
                callingcode = "+350";
                break;
            case "GL":
                callingcode = "+299";
                break;
            case "GM":
                callingcode = "+220";
                break;
            case "GN":
                callingcode = "+224";
                break;
            case "GQ":
                callingcode = "+240";
                break;
            case "GR":
                callingcode = "+30";
                break;
            case "GT":
                callingcode = "+502";
                break;
            case "GU":
                callingcode = "+1671";
                break;
            case "GW":
                callingcode = "+245";
                break;
            case "GY":
                callingcode = "+592";
                break;
            case "HK":
                callingcode = "+852";
                break;
            case "HN":
                callingcode = "+504";
                break;
            case "HR":
                callingcode = "+385";
                break;
            case "HT":
                callingcode = "+509";
                break;
            case "HU":
                callingcode = "+36";
                break;
            case "ID":
                callingcode = "+62";
                break;
            case "IE":
                callingcode = "+353";
                break;
            case "IL":
                callingcode = "+972";
                break;
            case "IN":
                callingcode = "+91";
                break;
            // "IO" and "UM" share "+246" through one grouped assignment, in the same way as the
            // other stacked labels above.
            case "IO":
            case "UM":
                callingcode = "+246";
                break;
            case "IQ":
                callingcode = "+964";
                break;
            case "IR":
                callingcode = "+98";
                break;
            case "IS":
                callingcode = "+354";
                break;
            case "IT":
                callingcode = "+39";
                break;
            case "JM":
                callingcode = "+1876";
                break;
            case "JO":
                callingcode = "+962";
                break;
            case "JP":
                callingcode = "+81";
                break;
            case "KE":
                callingcode = "+254";
                break;
            case "KG":
                callingcode = "+996";
                break;
            case "KH":
                callingcode = "+855";
                break;
            case "KI":
                callingcode = "+686";
                break;
            case "KM":
                callingcode = "+269";
                break;
            case "KN":
                callingcode = "+1869";
                break;
            case "KP":
                callingcode = "+850";
                break;
            case "KR":
                callingcode = "+82";
                break;
            case "KW":
                callingcode = "+965";
                break;
            case "KY":
                callingcode = "+1345";
                break;
            // "KZ" and "RU" both return "+7", but through separate branches rather than one group;
            // a change to one of them does not update the other.
            case "KZ":
                callingcode = "+7";
                break;
            case "LA":
                callingcode = "+856";
                break;
            case "LB":
                callingcode = "+961";
                break;
            case "LC":
                callingcode = "+1758";
                break;
            case "LI":
                callingcode = "+423";
                break;
            case "LK":
                callingcode = "+94";
                break;
            case "LR":
                callingcode = "+231";
                break;
            case "LS":
                callingcode = "+266";
                break;
            case "LT":
                callingcode = "+370";
                break;
            case "LU":
                callingcode = "+352";
                break;
            case "LV":
                callingcode = "+371";
                break;
            case "LY":
                callingcode = "+218";
                break;
            case "MC":
                callingcode = "+377";
                break;
            case "MD":
                callingcode = "+373";
                break;
            case "ME":
                callingcode = "+382";
                break;
            case "MG":
                callingcode = "+261";
                break;
            case "MH":
                callingcode = "+692";
                break;
            case "MK":
                callingcode = "+389";
                break;
            case "ML":
                callingcode = "+223";
                break;
            case "MM":
                callingcode = "+95";
                break;
            case "MN":
                callingcode = "+976";
                break;
            case "MO":
                callingcode = "+853";
                break;
            case "MP":
                callingcode = "+1670";
                break;
            case "MQ":
                callingcode = "+596";
                break;
            case "MR":
                callingcode = "+222";
                break;
            case "MS":
                callingcode = "+1664";
                break;
            case "MT":
                callingcode = "+356";
                break;
            case "MU":
                callingcode = "+230";
                break;
            case "MV":
                callingcode = "+960";
                break;
            case "MW":
                callingcode = "+265";
                break;
            case "MX":
                callingcode = "+52";
                break;
            case "MY":
                callingcode = "+60";
                break;
            case "MZ":
                callingcode = "+258";
                break;
            case "NA":
                callingcode = "+264";
                break;
            case "NC":
                callingcode = "+687";
                break;
            case "NE":
                callingcode = "+227";
                break;
            case "NG":
                callingcode = "+234";
                break;
            case "NI":
                callingcode = "+505";
                break;
            case "NL":
                callingcode = "+31";
                break;
            case "NP":
                callingcode = "+977";
                break;
            case "NR":
                callingcode = "+674";
                break;
            case "NU":
                callingcode = "+683";
                break;
            case "NZ":
                callingcode = "+64";
                break;
            case "OM":
                callingcode = "+968";
                break;
            case "PA":
                callingcode = "+507";
                break;
            case "PE":
                callingcode = "+51";
                break;
            case "PF":
                callingcode = "+689";
                break;
            case "PG":
                callingcode = "+675";
                break;
            case "PH":
                callingcode = "+63";
                break;
            case "PK":
                callingcode = "+92";
                break;
            case "PL":
                callingcode = "+48";
                break;
            case "PM":
                callingcode = "+508";
                break;
            case "PN":
                callingcode = "+870";
                break;
            case "PR":
                callingcode = "+1787";
                break;
            case "PS":
                callingcode = "+970";
                break;
            case "PT":
                callingcode = "+351";
                break;
            case "PW":
                callingcode = "+680";
                break;
            case "PY":
                callingcode = "+595";
                break;
            case "QA":
                callingcode = "+974";
                break;
            // "RE", "TF" and "YT" all return "+262" through this group, so any one of the three
            // gives the same result.
            case "RE":
            case "TF":
            case "YT":
                callingcode = "+262";
                break;
            case "RO":
                callingcode = "+40";
                break;
            case "RS":
                callingcode = "+381";
                break;
            // Same value as the separate "KZ" branch above; merging the two into one group would
            // not change any result.
            case "RU":
                callingcode = "+7";
                break;
            case "RW":
                callingcode = "+250";
                break;
            case "SA":
                callingcode = "+966";
                break;
            case "SB":
                callingcode = "+677";
                break;
            case "SC":
                callingcode = "+248";
                break;
            case "SD":
                callingcode = "+249";
                break;
            case "SE":
                callingcode = "+46";
                break;
            case "SG":
                callingcode = "+65";
                break;
            case "SH":
                callingcode = "+290";
                break;
            case "SI":
                callingcode = "+386";
                break;
            case "SK":
                callingcode = "+421";
                break;
            case "SL":
                callingcode = "+232";
                break;
            case "SM":
                callingcode = "+378";
                break;
            case "SN":
                callingcode = "+221";
                break;
            case "SO":
                callingcode = "+252";
                break;
            case "SR":
                callingcode = "+597";
                break;
            case "SS":
                callingcode = "+211";
                break;
            case "ST":
                callingcode = "+239";
                break;
            case "SV":
                callingcode = "+503";
                break;
            case "SX":
                callingcode = "+1721";
                break;
            case "SY":
                callingcode = "+963";
                break;
            case "SZ":
                callingcode = "+268";
                break;
            case "TC":
                callingcode = "+1649";
                break;
            case "TD":
                callingcode = "+235";
                break;
            case "TG":
                callingcode = "+228";
                break;
            case "TH":
                callingcode = "+66";
                break;
            case "TJ":
                callingcode = "+992";
                break;
            case "TK":
                callingcode = "+690";
                break;
            case "TL":
                callingcode = "+670";
                break;
            case "TM":
                callingcode = "+993";
                break;
            case "TN":
                callingcode = "+216";
                break;
            case "TO":
                callingcode = "+676";
                break;
            case "TR":
                callingcode = "+90";
                break;
            case "TT":
                callingcode = "+1868";
                break;
            case "TV":
                callingcode = "+688";
                break;
            case "TW":
                callingcode = "+886";
                break;
            case "TZ":
                callingcode = "+255";
                break;
            case "UA":
                callingcode = "+380";
                break;
            case "UG":
                callingcode = "+256";
                break;
            case "UY":
                callingcode = "+598";
                break;
            case "UZ":
                callingcode = "+998";
                break;
            // "VA" yields "+3906", which starts with the "+39" returned for "IT". Matching a full
            // number against prefixes with startsWith therefore also succeeds for "IT" on a "VA"
            // number, so the longer value has to be tried first.
            case "VA":
                callingcode = "+3906";
                break;
            case "VC":
                callingcode = "+1784";
                break;
            case "VE":
                callingcode = "+58";
                break;
            case "VG":
                callingcode = "+1284";
                break;
            case "VI":
                callingcode = "+1340";
                break;
            case "VN":
                callingcode = "+84";
                break;
            case "VU":
                callingcode = "+678";
                break;
            case "WF":
                callingcode = "+681";
                break;
            case "WS":
                callingcode = "+685";
                break;
            case "YE":
                callingcode = "+967";
                break;
            case "ZA":
                callingcode = "+27";
                break;
            case "ZM":
                callingcode = "+260";
                break;
            // Last listed code; anything after "ZW" in sort order, or missing from the list, goes
            // to default.
            case "ZW":
                callingcode = "+263";
                break;
            // Reached by any unlisted input, including the empty string, lower-case codes and
            // three-letter codes. The break leaves callingcode at its initial "".
            default:
                break;
        }
        // Single exit point: every path through the switch ends here, so the result is always
        // either one of the listed prefixes or "", never null.
        return callingcode;
    }
}
