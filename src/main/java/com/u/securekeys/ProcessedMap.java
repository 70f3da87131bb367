/*
 * Builds a fixed lookup table of 25 entries, each mapping a 64-character hexadecimal key string to
 * an encoded-looking text value. The single static method needs no setup or call order and shares
 * no state, since it builds a fresh map on every call. The values are opaque text here and are
 * handed back exactly as written.
 */
package com.u.securekeys;

import java.util.HashMap;

/**
 * \class    ProcessedMap
 *
 * \brief    Map<KEY, VALUE> containing processed keys and their values.
 */
final class ProcessedMap {

    /**
     * Put the processed KEY, VALUE relations in a map and return it.
     *
     * @return map with processed key-value relations
     */
    public static final HashMap retrieve() {
        // The raw-typed constructor and raw return type mean callers receive an unparameterised
        // HashMap and must cast entries themselves; iteration order follows hashing, not the order
        // of the puts below.
        HashMap<String, String> resultMap = new HashMap();
        
        // All 25 keys are distinct, so no put overwrites an earlier one and the map ends with
        // exactly 25 entries; adding an entry with a repeated key would silently replace the older
        // value.
        resultMap.put(
                "8952f8463a64ff0fbede9ee47138a14c1a68ef1c4550c4b37eda8cf5c0aa68e0",
                "mOGbsLZ4cJUNYDDyAInrCBFjEEwJrTyEZvuFxwRg5l1uUofhSIfiUMZlEMWUhs9t");
        resultMap.put(
                "c1f299c1e3872a1b8a950db731ccb203884dd0935a13d7c4d865e7ee6dcfd9b9",
                "mOGmkIQ4qUWXLOEoQQhtKXUeIuh/EbUxzRQG+UwrcELkY2YYzn+6V660o5NZ0p7T");
        resultMap.put(
                "5b1824ccbd67d3951d2aca761f2d0635948a404d033233f1643c74df254408ae",
                "mOGuqFR5jTOTFLYwXPglEHEOJozd+oXLMP6TYMib8GqynlUg0y0zpUvUMniaL9Vq");
        resultMap.put(
                "c0ac1921a229c120fc55693575e2d77d8842c649f33c187685ef863169a6357f",
                "mOGmzFD8bOQWKFNvDZthRTVZumqDjULubzvR6xt1wNu74VCQ6wNIeLUzrBGCEg/o");
        resultMap.put(
                "b1041a94465fd0257e05e4bb32d0c63769bd85d2061a1a06b0e913a86a5aa9e3",
                "9hsgmF8bKFYC2OYxLoDZf/xa7mRnukQjhZ1I4bXMqkOcThb3HlVPhm2t6d6JetGa");
        resultMap.put(
                "efd04daecae34988112140814809a8f189da86f7f016f749d7be3efe57ae4a47",
                "9hsanX5aBISB6MHwUzDAt/hi0lCcbkZunS3O7vYMkzYwBHUv17cfV2117gy9L0pv");
        // Values are not all the same length: some are shorter with no padding, while this one and
        // several others are longer and end in "==", so consumers should not assume a fixed value
        // size.
        resultMap.put(
                "bd7abc550583441c3862dcf45ddd3db49a489e6959243669ae40af1049cbca3b",
                "9hsdeZ5hMBRZ9TFyPmJDr/ig9rRieuSosN8B8vBEqyL07X1SUwWci6JSULcpnNiYc/kPRRrs1AGgOG0UNUKTGp==");
        resultMap.put(
                "5b1dddb8be559f24e532ede332401869414f1b67112230aa5906adad6b5cbb62",
                "9hsdhZ1wSZOU3VXmEoPEj/hh8bNyhyXvbR1S0uRMmvMQkahJLiB2JZebClykFLpQuJe1ctKDTn6zWIk/sqq4zp==");
        resultMap.put(
                "649429555b872fd223a16cefb97c0ca03469ffbe4f4bbe7888d383ddffcf49d0",
                "9hsddV2pGDDJ5RUuFtPWx/gp5bYrhiBhmQ6T5gUYphIrFlv05jez+e3lGBUXw6p93N+kYs4Dx3WqAetQHtg9xI==");
        resultMap.put(
                "d9fe11763d3fe3b6bb459adef6588256696f218c2d0e40db5fcef0d352f6847a",
                "9hsqtE0iRANJ6SUnGeDJw/id7xEhfcEtrN3C1fJIljMk22Zdqhlw9Ejl+xSbuFGL");
        resultMap.put(
                "800f1c6dbafe75d7bd88de8e9a45670a54dcf3265f2a9749507575f1fb6fd877",
                "9hsdkM0yYSEA1OGcZiEZu/oh6lRrweIcpC6S7hQJefNPND200PfwQFaOtJdNLf+r07s2q/GZLIIb11KrnXByov==");
        resultMap.put(
                "d645f54ba250a5c32473d05588b39ba6c4a551f8dc7e587555b224dc64eb1d65",
                "9hsjwY7fDFTB2DEyKvVAr/xt9aUsceWlfS4B8pZNjlMhB0l5K/qJzaG0DK0wdjGV");
        resultMap.put(
                "fff0f307b32d6bc09fd400a5187e43a797b6fefe8b5e1895d0b51b07998b1920",
                "9hsglZ4eXXDB4ZQyVpSSn/qk8bZtllXbjG8J6yGSwpXDFjXzFVOyilu3OGi/DbQT");
        resultMap.put(
                "2f70625084d162bf56829ae321635c6bdad58954dfb3162eaa843b5442f7ae4e",
                "9hsaqM2sOQEW2SNwRqHMj/rj9gLplhEwoQ6G8nYHakI5QHb7rT5ZgLOTk/KldyNo");
        resultMap.put(
                "9b2842858b6dbb9c0d272dc38e96c213f52d84f37afca699bb5bd69c6684719b",
                "9hsyyW7jYAKN5XQgJzNSy/dj7uWcxpPkuP2L1pKFufXzJk+Xxv5u3QHyx50HQZ4M");
        resultMap.put(
                "9ed4fc83618b62f86232d2b09675731a70b507d94e6af32bb46b07e1cc0590c9",
                "9hsdkO2sLNYG2ZPiWcDWg/pt7hOhdxOoeE1Z9aDWqjMXLCEInH/+m+ov+BH/urxMRMExnETajjRWO3KKqVVsKf==");
        resultMap.put(
                "4d04699ad324a20efecaefa756470d8e1e1f25bc2d586dbba0b2c2fc2004cde1",
                "9hsdzJ8bVTFH6JKzNyDHf/nl5bAmvpDmtB0P5pVKftCJlKRAVMju6vBAcai4zL+3/IN7yPfvavJKCbghbAQCvg==");
        resultMap.put(
                "e23e7968ed985a0c7686b1b01d5c0e8daf6f96ef57e1c032c2499c745b67d0a9",
                "9hsdhH2rLKWY9KBtMlUFm/ip6nLqxlRnuO0O1vBLmaK1CY8Xs76X8Gyn4GpNCYAMvy9Rl4dEkdOSfRFdseMAUv==");
        resultMap.put(
                "ccacba6fad62a02fb42ae0a917b5347cd46b83db606116dfdb1dee6eeff1b237",
                "9hsdbC6uGWFN7ODaJbMXn/az1jOgvyOdhU4D3fSFcgHN/rsYsIUjQsXDcQixLm3siJVHaRmAOovhtvEbDxKAKJ==");
        resultMap.put(
                "d0374c0c15a0d66ce6d771050d203990914acf634a5886bb3b91bb2398c03c19",
                "9hsfcQ7aJZWN9ZXyAiWNw/yp0hLdryVixF9S8nFQuhX8VXcJSzMZsbRvS5djLZ9R");
        resultMap.put(
                "d0260ca37975812932bf52d73565197af41dd18ae5a6402a1848e09c2c40cf98",
                "9hsdbJ0rNIZK7XTiZhWPe/vy4wAkuhIbsB7N4rFCbaYUS1XtUq6et5S3MqLq/kh6z8d1opshX+Xsc3ryWet3MC==");
        resultMap.put(
                "db915aa1373ed79fcf470c5ca3ed119360c39c9064e0aafb6726fc68dba29f81",
                "9hsdrZ6hODVE0BIoBwNPk/kv4dLcknVrzE4E4mLFnrUyjds3xrK6KcxxDCHTOWAHtYLArLzJV3tIzOxfH8K5kw==");
        resultMap.put(
                "ae59c72f5cb10b77c25f2c2f843f332743db1b12806ecae050053aca9b6f4320",
                "9hsdwX3kFPUZ2AUhKnWAu/rg6xOitzRorU5L3eHMhbF9d5tfGoXQM6U642+2rR2nhJnq6p1QoEm2cakK5WvZTe==");
        resultMap.put(
                "f115f98e3786b4e29cefe476ce4f851a8d766644f5129d426494266e5f77376c",
                "9hsdyA7vHUMR7WNsZtQNo/bz0iXpvmMdbS4T1bMPudTn/O5OpaKt5bfh/OUCvl4aLE2TjVCqQU0aSffsCE7CXI==");
        resultMap.put(
                "f8d889ab591c4622fc46502dedc10386c4dd3883dc953259d62eb0d6733e3743",
                "9hsdqX5uWRNI7IQgKsOQt/gq7cRupbOauD6E1vKVuuRKTHRhHVd09ZHNMwYxEe8XrchnSk1WHNrWxSki2O/kQk==");
        
        // Because nothing is cached, each call allocates and fills a new map, and changes a caller
        // makes to it do not reach later callers.
        return resultMap;
    }

}
