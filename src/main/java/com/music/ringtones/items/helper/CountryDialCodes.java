/*
 * Turns a two-letter country code into an international dialling prefix string through one lookup
 * that keeps no state. The single method hashes the input with String.hashCode and jumps to the
 * case whose constant matches. It then confirms the exact text with equals before returning that
 * case's prefix, so a string that only shares a hash still ends with the empty result. Callers
 * reach the lookup through the shared INSTANCE, because the constructor is private and the object
 * holds no fields, so no setup or call order applies. Matching is exact and case-sensitive, and a
 * null argument throws instead of returning an empty string.
 */
package com.music.ringtones.items.helper;

/**
 * Declared final with only a private constructor, so no subclass can replace the table. Adding a
 * country means adding a case inside getDialCode.
 */
public final class CountryDialCodes {
    /**
     * Created once, when the class is initialised. Because the object carries no fields, every
     * caller sharing this one instance gets the same result for the same input, and no call can
     * change what a later call sees.
     */
    public static final CountryDialCodes INSTANCE = new CountryDialCodes();

    /**
     * Private so that INSTANCE is the only instance; nothing inside the class calls the
     * constructor again.
     */
    private CountryDialCodes() {
    }

    // Maps an ISO country code to its dial prefix; unknown codes give an empty string.
    public String getDialCode(String countryCode) {
        // For a two-character string, String.hashCode is the first char times 31 plus the second
        // char. For US that gives 85 * 31 + 83 = 2718, one of the labels below. Switching on that
        // int picks at most one case, so each lookup makes at most one equals call instead of
        // comparing against every code in turn. A null argument throws NullPointerException here,
        // before any case is tried. An empty string hashes to 0, which has no label, so it goes to
        // default.
        switch (countryCode.hashCode()) {
            // The labels rise in hash order, which is also the alphabetical order of the codes,
            // because the first letter outweighs the second by a factor of 31. For example, AD
            // gives 65 * 31 + 68 = 2083. A new entry must use the exact hash of its code. Java
            // rejects two labels with the same constant, so two codes with equal hashes would have
            // to share one case and choose between them with equals.
            case 2083:
                // Every case returns directly, so no label falls through to the next one. A case
                // added without a return would run into the following case and return that case's
                // prefix or an empty string.
                return countryCode.equals("AD") ? "+376" : "";
            case 2084:
                return countryCode.equals("AE") ? "+971" : "";
            case 2085:
                return countryCode.equals("AF") ? "+93" : "";
            case 2086:
                // Prefix lengths vary, from +7 for KZ and RU up to five digits such as +1268 here.
                // Code that parses, pads or strips the result cannot assume a fixed width.
                return countryCode.equals("AG") ? "+1268" : "";
            // No label exists for 2087, the hash of AH, so AH goes to default. Each gap between
            // consecutive constants is a code the table does not cover.
            case 2088:
                return countryCode.equals("AI") ? "+1264" : "";
            case 2091:
                return countryCode.equals("AL") ? "+355" : "";
            case 2092:
                return countryCode.equals("AM") ? "+374" : "";
            case 2094:
                return countryCode.equals("AO") ? "+244" : "";
            case 2096:
                return countryCode.equals("AQ") ? "+672" : "";
            case 2097:
                return countryCode.equals("AR") ? "+54" : "";
            case 2098:
                return countryCode.equals("AS") ? "+1684" : "";
            case 2099:
                return countryCode.equals("AT") ? "+43" : "";
            case 2100:
                return countryCode.equals("AU") ? "+61" : "";
            case 2102:
                return countryCode.equals("AW") ? "+297" : "";
            case 2103:
                return countryCode.equals("AX") ? "+358" : "";
            case 2105:
                return countryCode.equals("AZ") ? "+994" : "";
            // The constants jump from 2105 for AZ (65 * 31 + 90) to 2111 for BA (66 * 31 + 65).
            // Raising the first letter by one adds 31, while the second letter covers only 26
            // values, so a few unused hashes sit between each letter group.
            case 2111:
                return countryCode.equals("BA") ? "+387" : "";
            // This equals check keeps hash collisions out. The string Aa hashes to 65 * 31 + 97 =
            // 2112, the same as BB, so it enters this case. It then fails equals and returns an
            // empty string rather than +1246. Every case has the same guard, so no collision can
            // borrow another code's prefix.
            case 2112:
                return countryCode.equals("BB") ? "+1246" : "";
            case 2114:
                return countryCode.equals("BD") ? "+880" : "";
            case 2115:
                return countryCode.equals("BE") ? "+32" : "";
            case 2116:
                return countryCode.equals("BF") ? "+226" : "";
            case 2117:
                return countryCode.equals("BG") ? "+359" : "";
            case 2118:
                return countryCode.equals("BH") ? "+973" : "";
            case 2119:
                return countryCode.equals("BI") ? "+257" : "";
            case 2120:
                return countryCode.equals("BJ") ? "+229" : "";
            case 2122:
                return countryCode.equals("BL") ? "+590" : "";
            case 2123:
                return countryCode.equals("BM") ? "+1441" : "";
            case 2124:
                return countryCode.equals("BN") ? "+673" : "";
            case 2125:
                return countryCode.equals("BO") ? "+591" : "";
            case 2127:
                return countryCode.equals("BQ") ? "+599" : "";
            case 2128:
                return countryCode.equals("BR") ? "+55" : "";
            case 2129:
                return countryCode.equals("BS") ? "+1242" : "";
            case 2130:
                return countryCode.equals("BT") ? "+975" : "";
            case 2132:
                return countryCode.equals("BV") ? "+47" : "";
            case 2133:
                return countryCode.equals("BW") ? "+267" : "";
            case 2135:
                return countryCode.equals("BY") ? "+375" : "";
            case 2136:
                return countryCode.equals("BZ") ? "+501" : "";
            // CA and US both return +1, so the result does not identify one country and cannot be
            // mapped back to a code. Within that shared prefix, other entries such as AG, BB or BM
            // carry further digits after the 1.
            case 2142:
                return countryCode.equals("CA") ? "+1" : "";
            // CC, CX and AU all return +61. The same sharing occurs for +44 with GB, GG, IM and
            // JE, and for +590 with BL, GP and MF.
            case 2144:
                return countryCode.equals("CC") ? "+61" : "";
            case 2145:
                return countryCode.equals("CD") ? "+243" : "";
            case 2147:
                return countryCode.equals("CF") ? "+236" : "";
            case 2148:
                return countryCode.equals("CG") ? "+242" : "";
            case 2149:
                return countryCode.equals("CH") ? "+41" : "";
            case 2150:
                return countryCode.equals("CI") ? "+225" : "";
            case 2152:
                return countryCode.equals("CK") ? "+682" : "";
            case 2153:
                return countryCode.equals("CL") ? "+56" : "";
            case 2154:
                return countryCode.equals("CM") ? "+237" : "";
            case 2155:
                return countryCode.equals("CN") ? "+86" : "";
            case 2156:
                return countryCode.equals("CO") ? "+57" : "";
            case 2159:
                return countryCode.equals("CR") ? "+506" : "";
            case 2162:
                return countryCode.equals("CU") ? "+53" : "";
            case 2163:
                return countryCode.equals("CV") ? "+238" : "";
            case 2164:
                return countryCode.equals("CW") ? "+599" : "";
            case 2165:
                return countryCode.equals("CX") ? "+61" : "";
            case 2166:
                return countryCode.equals("CY") ? "+357" : "";
            case 2167:
                return countryCode.equals("CZ") ? "+420" : "";
            // DE is 68 * 31 + 69 = 2177. The jump from 2167 for CZ covers DA through DD, which
            // have no case and therefore go to default.
            case 2177:
                return countryCode.equals("DE") ? "+49" : "";
            case 2182:
                return countryCode.equals("DJ") ? "+253" : "";
            case 2183:
                return countryCode.equals("DK") ? "+45" : "";
            case 2185:
                return countryCode.equals("DM") ? "+1767" : "";
            case 2187:
                return countryCode.equals("DO") ? "+1809" : "";
            case 2198:
                return countryCode.equals("DZ") ? "+213" : "";
            case 2206:
                return countryCode.equals("EC") ? "+593" : "";
            case 2208:
                return countryCode.equals("EE") ? "+372" : "";
            case 2210:
                return countryCode.equals("EG") ? "+20" : "";
            case 2211:
                return countryCode.equals("EH") ? "+212" : "";
            case 2221:
                return countryCode.equals("ER") ? "+291" : "";
            case 2222:
                return countryCode.equals("ES") ? "+34" : "";
            case 2223:
                return countryCode.equals("ET") ? "+251" : "";
            case 2243:
                return countryCode.equals("FI") ? "+358" : "";
            case 2244:
                return countryCode.equals("FJ") ? "+679" : "";
            case 2245:
                return countryCode.equals("FK") ? "+500" : "";
            case 2247:
                return countryCode.equals("FM") ? "+691" : "";
            case 2249:
                return countryCode.equals("FO") ? "+298" : "";
            case 2252:
                return countryCode.equals("FR") ? "+33" : "";
            case 2266:
                return countryCode.equals("GA") ? "+241" : "";
            case 2267:
                return countryCode.equals("GB") ? "+44" : "";
            case 2269:
                return countryCode.equals("GD") ? "+1473" : "";
            case 2270:
                return countryCode.equals("GE") ? "+995" : "";
            case 2271:
                return countryCode.equals("GF") ? "+594" : "";
            // GG returns the same +44 as GB. Any lookup keyed on the returned prefix will merge
            // these codes.
            case 2272:
                return countryCode.equals("GG") ? "+44" : "";
            case 2273:
                return countryCode.equals("GH") ? "+233" : "";
            case 2274:
                return countryCode.equals("GI") ? "+350" : "";
            case 2277:
                return countryCode.equals("GL") ? "+299" : "";
            case 2278:
                return countryCode.equals("GM") ? "+220" : "";
            case 2279:
                return countryCode.equals("GN") ? "+224" : "";
            case 2281:
                return countryCode.equals("GP") ? "+590" : "";
            case 2282:
                return countryCode.equals("GQ") ? "+240" : "";
            case 2283:
                return countryCode.equals("GR") ? "+30" : "";
            case 2284:
                return countryCode.equals("GS") ? "+500" : "";
            case 2285:
                return countryCode.equals("GT") ? "+502" : "";
            case 2286:
                return countryCode.equals("GU") ? "+1671" : "";
            case 2288:
                return countryCode.equals("GW") ? "+245" : "";
            case 2290:
                return countryCode.equals("GY") ? "+592" : "";
            case 2307:
                return countryCode.equals("HK") ? "+852" : "";
            case 2309:
                return countryCode.equals("HM") ? "+672" : "";
            case 2310:
                return countryCode.equals("HN") ? "+504" : "";
            case 2314:
                return countryCode.equals("HR") ? "+385" : "";
            case 2316:
                return countryCode.equals("HT") ? "+509" : "";
            case 2317:
                return countryCode.equals("HU") ? "+36" : "";
            case 2331:
                return countryCode.equals("ID") ? "+62" : "";
            case 2332:
                return countryCode.equals("IE") ? "+353" : "";
            case 2339:
                return countryCode.equals("IL") ? "+972" : "";
            case 2340:
                return countryCode.equals("IM") ? "+44" : "";
            case 2341:
                return countryCode.equals("IN") ? "+91" : "";
            case 2342:
                return countryCode.equals("IO") ? "+246" : "";
            case 2344:
                return countryCode.equals("IQ") ? "+964" : "";
            case 2345:
                return countryCode.equals("IR") ? "+98" : "";
            case 2346:
                return countryCode.equals("IS") ? "+354" : "";
            case 2347:
                return countryCode.equals("IT") ? "+39" : "";
            case 2363:
                return countryCode.equals("JE") ? "+44" : "";
            case 2371:
                return countryCode.equals("JM") ? "+1876" : "";
            case 2373:
                return countryCode.equals("JO") ? "+962" : "";
            case 2374:
                return countryCode.equals("JP") ? "+81" : "";
            case 2394:
                return countryCode.equals("KE") ? "+254" : "";
            case 2396:
                return countryCode.equals("KG") ? "+996" : "";
            case 2397:
                return countryCode.equals("KH") ? "+855" : "";
            case 2398:
                return countryCode.equals("KI") ? "+686" : "";
            case 2402:
                return countryCode.equals("KM") ? "+269" : "";
            case 2403:
                return countryCode.equals("KN") ? "+1869" : "";
            case 2405:
                return countryCode.equals("KP") ? "+850" : "";
            case 2407:
                return countryCode.equals("KR") ? "+82" : "";
            case 2412:
                return countryCode.equals("KW") ? "+965" : "";
            case 2414:
                return countryCode.equals("KY") ? "+1345" : "";
            // KZ and RU further down both return the one-digit +7, the shortest value in the
            // table.
            case 2415:
                return countryCode.equals("KZ") ? "+7" : "";
            case 2421:
                return countryCode.equals("LA") ? "+856" : "";
            case 2422:
                return countryCode.equals("LB") ? "+961" : "";
            case 2423:
                return countryCode.equals("LC") ? "+1758" : "";
            case 2429:
                return countryCode.equals("LI") ? "+423" : "";
            case 2431:
                return countryCode.equals("LK") ? "+94" : "";
            case 2438:
                return countryCode.equals("LR") ? "+231" : "";
            case 2439:
                return countryCode.equals("LS") ? "+266" : "";
            case 2440:
                return countryCode.equals("LT") ? "+370" : "";
            case 2441:
                return countryCode.equals("LU") ? "+352" : "";
            case 2442:
                return countryCode.equals("LV") ? "+371" : "";
            case 2445:
                return countryCode.equals("LY") ? "+218" : "";
            case 2452:
                return countryCode.equals("MA") ? "+212" : "";
            case 2454:
                return countryCode.equals("MC") ? "+377" : "";
            case 2455:
                return countryCode.equals("MD") ? "+373" : "";
            case 2456:
                return countryCode.equals("ME") ? "+382" : "";
            case 2457:
                return countryCode.equals("MF") ? "+590" : "";
            case 2458:
                return countryCode.equals("MG") ? "+261" : "";
            case 2459:
                return countryCode.equals("MH") ? "+692" : "";
            case 2462:
                return countryCode.equals("MK") ? "+389" : "";
            case 2463:
                return countryCode.equals("ML") ? "+223" : "";
            case 2464:
                return countryCode.equals("MM") ? "+95" : "";
            case 2465:
                return countryCode.equals("MN") ? "+976" : "";
            case 2466:
                return countryCode.equals("MO") ? "+853" : "";
            case 2467:
                return countryCode.equals("MP") ? "+1670" : "";
            case 2468:
                return countryCode.equals("MQ") ? "+596" : "";
            case 2469:
                return countryCode.equals("MR") ? "+222" : "";
            case 2470:
                return countryCode.equals("MS") ? "+1664" : "";
            case 2471:
                return countryCode.equals("MT") ? "+356" : "";
            case 2472:
                return countryCode.equals("MU") ? "+230" : "";
            case 2473:
                return countryCode.equals("MV") ? "+960" : "";
            case 2474:
                return countryCode.equals("MW") ? "+265" : "";
            case 2475:
                return countryCode.equals("MX") ? "+52" : "";
            case 2476:
                return countryCode.equals("MY") ? "+60" : "";
            case 2477:
                return countryCode.equals("MZ") ? "+258" : "";
            case 2483:
                return countryCode.equals("NA") ? "+264" : "";
            case 2485:
                return countryCode.equals("NC") ? "+687" : "";
            case 2487:
                return countryCode.equals("NE") ? "+227" : "";
            case 2488:
                return countryCode.equals("NF") ? "+672" : "";
            case 2489:
                return countryCode.equals("NG") ? "+234" : "";
            case 2491:
                return countryCode.equals("NI") ? "+505" : "";
            case 2494:
                return countryCode.equals("NL") ? "+31" : "";
            case 2497:
                return countryCode.equals("NO") ? "+47" : "";
            case 2498:
                return countryCode.equals("NP") ? "+977" : "";
            case 2500:
                return countryCode.equals("NR") ? "+674" : "";
            case 2503:
                return countryCode.equals("NU") ? "+683" : "";
            case 2508:
                return countryCode.equals("NZ") ? "+64" : "";
            case 2526:
                return countryCode.equals("OM") ? "+968" : "";
            case 2545:
                return countryCode.equals("PA") ? "+507" : "";
            case 2549:
                return countryCode.equals("PE") ? "+51" : "";
            case 2550:
                return countryCode.equals("PF") ? "+689" : "";
            case 2551:
                return countryCode.equals("PG") ? "+675" : "";
            case 2552:
                return countryCode.equals("PH") ? "+63" : "";
            case 2555:
                return countryCode.equals("PK") ? "+92" : "";
            case 2556:
                return countryCode.equals("PL") ? "+48" : "";
            case 2557:
                return countryCode.equals("PM") ? "+508" : "";
            case 2558:
                return countryCode.equals("PN") ? "+870" : "";
            case 2562:
                return countryCode.equals("PR") ? "+1787" : "";
            case 2563:
                return countryCode.equals("PS") ? "+970" : "";
            case 2564:
                return countryCode.equals("PT") ? "+351" : "";
            case 2567:
                return countryCode.equals("PW") ? "+680" : "";
            case 2569:
                return countryCode.equals("PY") ? "+595" : "";
            case 2576:
                return countryCode.equals("QA") ? "+974" : "";
            case 2611:
                return countryCode.equals("RE") ? "+262" : "";
            case 2621:
                return countryCode.equals("RO") ? "+40" : "";
            case 2625:
                return countryCode.equals("RS") ? "+381" : "";
            // RU is 82 * 31 + 85 = 2627 and returns the same +7 as KZ. Only the country code, not
            // the result, tells the two apart.
            case 2627:
                return countryCode.equals("RU") ? "+7" : "";
            case 2629:
                return countryCode.equals("RW") ? "+250" : "";
            case 2638:
                return countryCode.equals("SA") ? "+966" : "";
            case 2639:
                return countryCode.equals("SB") ? "+677" : "";
            case 2640:
                return countryCode.equals("SC") ? "+248" : "";
            case 2641:
                return countryCode.equals("SD") ? "+249" : "";
            case 2642:
                return countryCode.equals("SE") ? "+46" : "";
            case 2644:
                return countryCode.equals("SG") ? "+65" : "";
            case 2645:
                return countryCode.equals("SH") ? "+290" : "";
            case 2646:
                return countryCode.equals("SI") ? "+386" : "";
            case 2647:
                return countryCode.equals("SJ") ? "+47" : "";
            case 2648:
                return countryCode.equals("SK") ? "+421" : "";
            case 2649:
                return countryCode.equals("SL") ? "+232" : "";
            case 2650:
                return countryCode.equals("SM") ? "+378" : "";
            case 2651:
                return countryCode.equals("SN") ? "+221" : "";
            case 2652:
                return countryCode.equals("SO") ? "+252" : "";
            case 2655:
                return countryCode.equals("SR") ? "+597" : "";
            case 2656:
                return countryCode.equals("SS") ? "+211" : "";
            case 2657:
                return countryCode.equals("ST") ? "+239" : "";
            case 2659:
                return countryCode.equals("SV") ? "+503" : "";
            case 2661:
                return countryCode.equals("SX") ? "+1721" : "";
            case 2662:
                return countryCode.equals("SY") ? "+963" : "";
            case 2663:
                return countryCode.equals("SZ") ? "+268" : "";
            case 2671:
                return countryCode.equals("TC") ? "+1649" : "";
            case 2672:
                return countryCode.equals("TD") ? "+235" : "";
            case 2674:
                return countryCode.equals("TF") ? "+262" : "";
            case 2675:
                return countryCode.equals("TG") ? "+228" : "";
            case 2676:
                return countryCode.equals("TH") ? "+66" : "";
            case 2678:
                return countryCode.equals("TJ") ? "+992" : "";
            case 2679:
                return countryCode.equals("TK") ? "+690" : "";
            case 2680:
                return countryCode.equals("TL") ? "+670" : "";
            case 2681:
                return countryCode.equals("TM") ? "+993" : "";
            case 2682:
                return countryCode.equals("TN") ? "+216" : "";
            case 2683:
                return countryCode.equals("TO") ? "+676" : "";
            case 2686:
                return countryCode.equals("TR") ? "+90" : "";
            case 2688:
                return countryCode.equals("TT") ? "+1868" : "";
            case 2690:
                return countryCode.equals("TV") ? "+688" : "";
            case 2691:
                return countryCode.equals("TW") ? "+886" : "";
            case 2694:
                return countryCode.equals("TZ") ? "+255" : "";
            case 2700:
                return countryCode.equals("UA") ? "+380" : "";
            case 2706:
                return countryCode.equals("UG") ? "+256" : "";
            case 2712:
                return countryCode.equals("UM") ? "+246" : "";
            // Matching is case-sensitive. The lowercase string us hashes to 117 * 31 + 115 = 3742,
            // which is above every label, so it returns an empty string. Callers whose input may
            // be lowercase need to uppercase it before calling.
            case 2718:
                return countryCode.equals("US") ? "+1" : "";
            case 2724:
                return countryCode.equals("UY") ? "+598" : "";
            case 2725:
                return countryCode.equals("UZ") ? "+998" : "";
            case 2731:
                return countryCode.equals("VA") ? "+3906" : "";
            case 2733:
                return countryCode.equals("VC") ? "+1784" : "";
            case 2735:
                return countryCode.equals("VE") ? "+58" : "";
            case 2737:
                return countryCode.equals("VG") ? "+1284" : "";
            case 2739:
                return countryCode.equals("VI") ? "+1340" : "";
            case 2744:
                return countryCode.equals("VN") ? "+84" : "";
            case 2751:
                return countryCode.equals("VU") ? "+678" : "";
            case 2767:
                return countryCode.equals("WF") ? "+681" : "";
            case 2780:
                return countryCode.equals("WS") ? "+685" : "";
            case 2828:
                return countryCode.equals("YE") ? "+967" : "";
            case 2843:
                return countryCode.equals("YT") ? "+262" : "";
            case 2855:
                return countryCode.equals("ZA") ? "+27" : "";
            case 2867:
                return countryCode.equals("ZM") ? "+260" : "";
            // ZW is 90 * 31 + 87 = 2877, the largest label. Any uppercase two-letter code that
            // hashes above this, such as ZZ at 90 * 31 + 90 = 2880, can only reach default.
            case 2877:
                return countryCode.equals("ZW") ? "+263" : "";
            // Default is reached for any hash without a label. That covers the empty string (hash
            // 0), three-letter codes such as USA (85 * 961 + 83 * 31 + 65 = 84323), codes with
            // surrounding spaces, and two-letter codes missing from the table. Every branch
            // returns a string literal, so the method never returns null. Callers can concatenate
            // the result directly, but they must test isEmpty to tell a miss from a hit.
            default:
                return "";
        }
    }
}
