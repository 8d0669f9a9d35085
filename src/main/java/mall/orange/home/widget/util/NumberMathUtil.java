/*
 * Works out the purchase quantity for a cart item when the user types a number, taps plus or taps
 * minus. It checks that quantity against stock and three purchase limits read from a
 * MultipleItemEntity. Each public method runs the same steps: take the smallest limit as the cap,
 * and build a value-to-message map for the toast. It then takes or steps the quantity, refuses it
 * with a toast if it passes the cap, and sets it against the group-based minimum from
 * getMinNumber. A return of -1 means the quantity is refused; after such a return, getResultFix
 * gives the cap that blocked it until the next call resets the shared static field.
 */
package mall.orange.home.widget.util;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

/**
 * All members are static, so every caller shares the one resultFix value below.
 */
public class NumberMathUtil {

    /**
     * Cap that stopped the last refused call. Each public method sets it to -1 after its
     * empty-entity check, and to the cap only when the quantity passes it, so it holds only until
     * the next call.
     */
    private static int resultFix = -1;

    /**
     * Checks a quantity typed by the user as the new total and returns it, possibly raised to the
     * minimum, or -1. Example: stock 10, all three limits 0, input 12. The limits become MAX_VALUE
     * and the cap is 10. Since 12 > 10, the lookup finds the stock message, shows the toast, sets
     * resultFix to 10 and returns -1.
     */
    public static int coverPopMethod(final MultipleItemEntity itemEntity, int input) {
        try {
            // An entity that EmptyUtils reports as empty returns -1 with no toast and leaves
            // resultFix as the previous call set it.
            if (EmptyUtils.isEmpty(itemEntity)) return -1;
            resultFix = -1;
            int addGoodNum = 0;
            int stock = itemEntity.getField(CommonOb.GoodFields.STOCK);
            // 限单笔买入
            int singleMax = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MAX);
            // 每单起购数量
            int singleMin = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MIN);
            // 限总量买入
            int limitMax = itemEntity.getField(CommonOb.ShopCartItemFields.LIMIT_MAX);
            // 每天限购数量
            int dayMax = itemEntity.getField(CommonOb.ShopCartItemFields.DAY_MAX);
            // 同时存在取最小值计算
            if (stock == 0) {
                // 商品库存为0 直接按0处理
                singleMax = limitMax = dayMax = addGoodNum = 0;
            } else {
                // 全部不限制的情况参数传 MaxValue
                if (singleMax == 0 && limitMax == 0 && dayMax == 0) {
                    // Only all three limits being 0 counts as no limit; a single 0 stays in the
                    // list below and makes the cap 0.
                    singleMax = limitMax = dayMax = Integer.MAX_VALUE;
                }
                try {
                    // The cap is the smallest of the limits and stock that are not -1. Example:
                    // singleMax 5, limitMax -1, dayMax 8, stock 20 gives the list 5, 8, 20 and a
                    // cap of 5.
                    List<Integer> maxList = new ArrayList<>();
                    if (singleMax != -1)
                        maxList.add(singleMax);
                    if (limitMax != -1)
                        maxList.add(limitMax);
                    if (dayMax != -1)
                        maxList.add(dayMax);
                    if (stock != -1)
                        maxList.add(stock);
                    addGoodNum = (int) Collections.min(maxList);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Collections.min throws NoSuchElementException on an empty list. That happens
                    // when stock and all three limits are -1, and the cap then becomes
                    // Integer.MAX_VALUE.
                    addGoodNum = Integer.MAX_VALUE;
                }
            }
            // The toast for the cap is found by looking its value up here. Equal values share one
            // key and the later put wins, so stock, put last, gives the stock message on a tie:
            // stock 5 and singleMax 5 map 5 to the stock message.
            LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
            hashMap.put(singleMax, "已到达限购数量了～");
            hashMap.put(limitMax, "已到达限购数量了～");
            hashMap.put(dayMax, "已到达限购数量了～");
            hashMap.put(stock, "数量超出库存范围了～");

            int cartNum = itemEntity.getField(CommonOb.ShopCartItemFields.COUNT);
            int maxZu = itemEntity.getField(CommonOb.ShopCartItemFields.ZU_NUM);
            // Zero stock is refused here, after the map is built, so input is never compared
            // against the cap of 0 set above.
            if (stock == 0) {
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            // 输入数量超过参与限购的数量时，修正这个输入的数量
            if (input > addGoodNum) {
                // addGoodNum is one of the values just put as keys, so this lookup finds a message
                // and the call ends with -1. Only when every value was -1 does min throw;
                // addGoodNum then falls back to Integer.MAX_VALUE and this branch is not reached.
                String errorMsg = hashMap.get(addGoodNum);
                if (EmptyUtils.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                    resultFix = addGoodNum;
                    return -1;
                }
                input = fixNumberWithMax(input, maxZu, addGoodNum);
            }
            //  存起购设置最小值（每单起购数量｜商品起购数量和组数最小值的积）
            int min = getMinNumber(singleMin, maxZu);
            // A quantity under the minimum, including 0 or a negative input, is raised to it.
            // Example: singleMin 5, maxZu 2 gives a minimum of 6, so input 3 becomes 6.
            if (input < min)
                input = min;
            // Larger results already passed the cap, which is at most stock whenever stock is not
            // -1, so only a value raised to the minimum needs this check. Example: stock 4,
            // minimum 6, input 3 is raised to 6 and refused.
            if (input == min && stock != -1 && input > stock) {
                ToastUtils.show("数量超出库存范围了～");
                input = -1;
            }
            return input;
        } catch (NumberFormatException e) {
            ToastUtils.show("填写的数量不符合规范或者数量过大");
        }
        return -1;
    }

    // 点加号按钮的方法，传入的数量是直接输入的
    public static int addPopMethodInput(final MultipleItemEntity itemEntity, int input) {
        // Treats input as the current count and adds one step to it: one group of maxZu when maxZu
        // is above 1, otherwise 1. The stepped value is then checked the same way as in
        // coverPopMethod.
        try {
            if (EmptyUtils.isEmpty(itemEntity)) return -1;
            resultFix = -1;
            int addGoodNum = 0;
            int stock = itemEntity.getField(CommonOb.GoodFields.STOCK);
            // 限单笔买入
            int singleMax = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MAX);
            // 每单起购数量
            int singleMin = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MIN);
            // 限总量买入
            int limitMax = itemEntity.getField(CommonOb.ShopCartItemFields.LIMIT_MAX);
            // 每天限购数量
            int dayMax = itemEntity.getField(CommonOb.ShopCartItemFields.DAY_MAX);
            // 同时存在取最小值计算
            if (stock == 0) {
                // 商品库存为0 直接按0处理
                singleMax = limitMax = dayMax = addGoodNum = 0;
            } else {
                // 全部不限制的情况参数传 MaxValue
                if (singleMax == 0 && limitMax == 0 && dayMax == 0) {
                    singleMax = limitMax = dayMax = Integer.MAX_VALUE;
                }
                try {
                    List<Integer> maxList = new ArrayList<>();
                    if (singleMax != -1)
                        maxList.add(singleMax);
                    if (limitMax != -1)
                        maxList.add(limitMax);
                    if (dayMax != -1)
                        maxList.add(dayMax);
                    if (stock != -1)
                        maxList.add(stock);
                    addGoodNum = (int) Collections.min(maxList);
                } catch (Exception e) {
                    e.printStackTrace();
                    addGoodNum = Integer.MAX_VALUE;
                }
            }
            LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
            hashMap.put(singleMax, "已到达限购数量了～");
            hashMap.put(limitMax, "已到达限购数量了～");
            hashMap.put(dayMax, "已到达限购数量了～");
            hashMap.put(stock, "数量超出库存范围了～");
            int maxZu = itemEntity.getField(CommonOb.ShopCartItemFields.ZU_NUM);
            int cartNum = input;
            if (stock == 0) {
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            } else {
                // Example: input 4 with maxZu 3 steps to 7; with maxZu 1 or less it steps to 5.
                if (maxZu > 1) {
                    cartNum += maxZu;
                } else {
                    cartNum = input + 1;
                }
            }

            // The stepped value, not input, is compared to the cap. Example: input 9, cap 10 and
            // maxZu 3 step to 12, which is refused with resultFix 10.
            if (cartNum > addGoodNum) {
                String errorMsg = hashMap.get(addGoodNum);
                if (EmptyUtils.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                    resultFix = addGoodNum;
                    return -1;
                }
                cartNum = fixNumberWithMax(cartNum, maxZu, addGoodNum);
            }

            int min = getMinNumber(singleMin, maxZu);
            if (cartNum < min)
                cartNum = min;
            // Here the refusal stores -1 in cartNum and leaves through the normal return, where
            // addPopMethod returns -1 directly.
            if (cartNum == min && stock != -1 && cartNum > stock) {
                ToastUtils.show("数量超出库存范围了～");
                cartNum = -1;
            }
            return cartNum;

        } catch (NumberFormatException e) {
            ToastUtils.show("填写的数量不符合规范或者数量过大");
        }
        return -1;
    }

    // 直接点加号按钮的方法
    public static int addPopMethod(final MultipleItemEntity itemEntity) {
        // Same steps as addPopMethodInput, except the starting count is the entity's stored COUNT
        // field, so the caller passes no quantity.
        try {
            if (EmptyUtils.isEmpty(itemEntity)) return -1;
            resultFix = -1;
            int addGoodNum = 0;
            int stock = itemEntity.getField(CommonOb.GoodFields.STOCK);
            // 限单笔买入
            int singleMax = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MAX);
            // 每单起购数量
            int singleMin = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MIN);
            // 限总量买入
            int limitMax = itemEntity.getField(CommonOb.ShopCartItemFields.LIMIT_MAX);
            // 每天限购数量
            int dayMax = itemEntity.getField(CommonOb.ShopCartItemFields.DAY_MAX);
            // 同时存在取最小值计算
            if (stock == 0) {
                // 商品库存为0 直接按0处理
                singleMax = limitMax = dayMax = addGoodNum = 0;
            } else {
                // 全部不限制的情况参数传 MaxValue
                if (singleMax == 0 && limitMax == 0 && dayMax == 0) {
                    singleMax = limitMax = dayMax = Integer.MAX_VALUE;
                }
                try {
                    List<Integer> maxList = new ArrayList<>();
                    if (singleMax != -1)
                        maxList.add(singleMax);
                    if (limitMax != -1)
                        maxList.add(limitMax);
                    if (dayMax != -1)
                        maxList.add(dayMax);
                    if (stock != -1)
                        maxList.add(stock);
                    addGoodNum = (int) Collections.min(maxList);
                } catch (Exception e) {
                    e.printStackTrace();
                    addGoodNum = Integer.MAX_VALUE;
                }
            }
            LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
            hashMap.put(singleMax, "已到达限购数量了～");
            hashMap.put(limitMax, "已到达限购数量了～");
            hashMap.put(dayMax, "已到达限购数量了～");
            hashMap.put(stock, "数量超出库存范围了～");
            int cartNum = itemEntity.getField(CommonOb.ShopCartItemFields.COUNT);
            int maxZu = itemEntity.getField(CommonOb.ShopCartItemFields.ZU_NUM);
            if (stock == 0) {
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            } else {
                // Example: COUNT 6 and maxZu 2 step to 8. With singleMin 9 the minimum is 10, so 8
                // is raised to 10 if the cap allows it.
                if (maxZu > 1) {
                    cartNum += maxZu;
                } else {
                    cartNum += 1;
                }
            }
            if (cartNum > addGoodNum) {
                String errorMsg = hashMap.get(addGoodNum);
                if (EmptyUtils.isNotEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                    resultFix = addGoodNum;
                    return -1;
                }
                cartNum = fixNumberWithMax(cartNum, maxZu, addGoodNum);
            }
            int min = getMinNumber(singleMin, maxZu);
            if (cartNum < min)
                cartNum = min;
            if (cartNum == min && stock != -1 && cartNum > stock) {
                ToastUtils.show("数量超出库存范围了～");
                return -1;
            }
            return cartNum;
        } catch (NumberFormatException e) {
            ToastUtils.show("填写的数量不符合规范或者数量过大");
        }
        return -1;
    }

    /**
     * Rounds a quantity down to a multiple of the group size maxZu, using the cap in place of
     * input when input is above it. Example: input 14, cap 10, maxZu 3 gives 9; input 7, cap 10,
     * maxZu 3 gives 6. A maxZu of 0 makes % throw ArithmeticException, which the callers do not
     * catch.
     */
    private static int fixNumberWithMax(int input, int maxZu, int addGoodNum) {
        if (input > addGoodNum) {
            int fix = addGoodNum - (addGoodNum % maxZu);
            // When the cap is under one group the rounding gives 0 and 1 is returned instead: cap
            // 2, maxZu 3 gives 1.
            if (fix <= 0) return 1;
            return fix;
        } else {
            int fix = input - (input % maxZu);
            // A value under one group rounds to 0 and is lifted to one group, or to 1 when maxZu
            // is 1 or less: input 2, maxZu 3 gives 3.
            if (fix <= 0) {
                if (maxZu > 1)
                    return maxZu;
                return 1;
            }
            return fix;
        }
    }

    /**
     * Returns the smallest multiple of maxZu that is at least singleMin, and never less than one
     * group. Example: singleMin 7, maxZu 3 gives ceil(2.33) = 3 groups, 9; singleMin 2, maxZu 3
     * gives 3.
     */
    private static int getMinNumber(int singleMin, int maxZu) {
        int beishu;
        if (singleMin > maxZu) {
            // Dividing as double keeps the fraction for Math.ceil. Integer division would cut 7 /
            // 3 to 2 and give 6, below singleMin.
            beishu = (int) Math.ceil(Double.valueOf(singleMin) / Double.valueOf(maxZu));
            return maxZu * beishu;
        } else {
            return maxZu;
        }
    }

    // 减号按钮的数量计算（手动输入数量后）
    public static int plusPopMethodInput(MultipleItemEntity itemEntity, int input) {
        // Steps input down by one group, or by 1 when maxZu is 1 or less. A result below the
        // minimum becomes 0 instead of being raised. Unlike the add methods, a
        // NumberFormatException is not caught here.
        if (EmptyUtils.isEmpty(itemEntity)) return -1;
        resultFix = -1;
        int addGoodNum = 0;
        int stock = itemEntity.getField(CommonOb.GoodFields.STOCK);
        // 限单笔买入
        int singleMax = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MAX);
        // 每单起购数量
        int singleMin = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MIN);
        // 限总量买入
        int limitMax = itemEntity.getField(CommonOb.ShopCartItemFields.LIMIT_MAX);
        // 每天限购数量
        int dayMax = itemEntity.getField(CommonOb.ShopCartItemFields.DAY_MAX);
        // 同时存在取最小值计算
        if (stock == 0) {
            // 商品库存为0 直接按0处理
            singleMax = limitMax = dayMax = addGoodNum = 0;
        } else {
            // 全部不限制的情况参数传 MaxValue
            if (singleMax == 0 && limitMax == 0 && dayMax == 0) {
                singleMax = limitMax = dayMax = Integer.MAX_VALUE;
            }
            try {
                List<Integer> maxList = new ArrayList<>();
                if (singleMax != -1)
                    maxList.add(singleMax);
                if (limitMax != -1)
                    maxList.add(limitMax);
                if (dayMax != -1)
                    maxList.add(dayMax);
                if (stock != -1)
                    maxList.add(stock);
                addGoodNum = (int) Collections.min(maxList);
            } catch (Exception e) {
                e.printStackTrace();
                addGoodNum = Integer.MAX_VALUE;
            }
        }

        LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
        hashMap.put(singleMax, "已到达限购数量了～");
        hashMap.put(limitMax, "已到达限购数量了～");
        hashMap.put(dayMax, "已到达限购数量了～");
        hashMap.put(stock, "数量超出库存范围了～");
        int cartNum = input;
        int maxZu = itemEntity.getField(CommonOb.ShopCartItemFields.ZU_NUM);
        if (stock == 0) {
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        } else {
            if (maxZu > 1) {
                cartNum -= maxZu;
                // A remainder below one group rounds up to one group; reaching 0 or less gives a
                // result of 0: count 3, maxZu 3 gives 0.
                if (cartNum > 0 && cartNum < maxZu) cartNum = maxZu;
            } else {
                cartNum -= 1;
            }
        }
        // A decrease can still be above the cap when input started above it: input 20, cap 10,
        // maxZu 1 gives 19, which is refused with resultFix 10.
        if (cartNum > addGoodNum) {
            String errorMsg = hashMap.get(addGoodNum);
            if (EmptyUtils.isNotEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
                resultFix = addGoodNum;
                return -1;
            }
            cartNum = fixNumberWithMax(cartNum, maxZu, addGoodNum);
        }

        int min = getMinNumber(singleMin, maxZu);
        // 低于起购数量时结果为0
        int result = 0;
        // Example: input 5, maxZu 2, singleMin 3 steps to 3. The minimum is ceil(1.5) × 2 = 4, and
        // 3 < 4, so the result stays 0.
        if (cartNum >= min)
            result = cartNum;
        // Only a result equal to the minimum is checked against stock, so a result of 0 returns as
        // 0 whenever the minimum is above 0.
        if (result == min && stock != -1 && result > stock) {
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        return result;
    }

    // 减号按钮的数量计算（减一个）
    public static int plusPopMethod(MultipleItemEntity itemEntity) {
        // Decreases the stored COUNT field by one step with the same rules as plusPopMethodInput,
        // so the caller passes no quantity.
        if (EmptyUtils.isEmpty(itemEntity)) return -1;
        resultFix = -1;
        int addGoodNum = 0;
        int stock = itemEntity.getField(CommonOb.GoodFields.STOCK);
        // 限单笔买入
        int singleMax = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MAX);
        // 每单起购数量
        int singleMin = itemEntity.getField(CommonOb.ShopCartItemFields.SINGLE_MIN);
        // 限总量买入
        int limitMax = itemEntity.getField(CommonOb.ShopCartItemFields.LIMIT_MAX);
        // 每天限购数量
        int dayMax = itemEntity.getField(CommonOb.ShopCartItemFields.DAY_MAX);
        // 同时存在取最小值计算
        if (stock == 0) {
            // 商品库存为0 直接按0处理
            singleMax = limitMax = dayMax = addGoodNum = 0;
        } else {
            // 全部不限制的情况参数传 MaxValue
            if (singleMax == 0 && limitMax == 0 && dayMax == 0) {
                singleMax = limitMax = dayMax = Integer.MAX_VALUE;
            }
            try {
                List<Integer> maxList = new ArrayList<>();
                if (singleMax != -1)
                    maxList.add(singleMax);
                if (limitMax != -1)
                    maxList.add(limitMax);
                if (dayMax != -1)
                    maxList.add(dayMax);
                if (stock != -1)
                    maxList.add(stock);
                addGoodNum = (int) Collections.min(maxList);
            } catch (Exception e) {
                e.printStackTrace();
                addGoodNum = Integer.MAX_VALUE;
            }
        }

        LinkedHashMap<Integer, String> hashMap = new LinkedHashMap<>();
        hashMap.put(singleMax, "已到达限购数量了～");
        hashMap.put(limitMax, "已到达限购数量了～");
        hashMap.put(dayMax, "已到达限购数量了～");
        hashMap.put(stock, "数量超出库存范围了～");
        int cartNum = itemEntity.getField(CommonOb.ShopCartItemFields.COUNT);
        int maxZu = itemEntity.getField(CommonOb.ShopCartItemFields.ZU_NUM);
        if (stock == 0) {
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        } else {
            if (maxZu > 1) {
                cartNum -= maxZu;
                // Example: COUNT 4 and maxZu 3 give 1, lifted to 3; COUNT 3 gives 0, which stays
                // 0.
                if (cartNum > 0 && cartNum < maxZu) cartNum = maxZu;
            } else {
                cartNum -= 1;
            }
        }
        if (cartNum > addGoodNum) {
            String errorMsg = hashMap.get(addGoodNum);
            if (EmptyUtils.isNotEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
                resultFix = addGoodNum;
                return -1;
            }
            cartNum = fixNumberWithMax(cartNum, maxZu, addGoodNum);
        }

        int min = getMinNumber(singleMin, maxZu);
        // 低于起购数量时结果为0
        int result = 0;
        if (cartNum >= min)
            result = cartNum;
        if (result == min && stock != -1 && result > stock) {
            ToastUtils.show("数量超出库存范围了～");
            return -1;
        }
        return result;
    }

    /**
     * Meant to be read right after a public method returns -1. It holds the cap that was exceeded,
     * or -1 when the refusal came from zero stock, the minimum-against-stock check or a caught
     * NumberFormatException.
     */
    public static int getResultFix() {
        return resultFix;
    }
}
