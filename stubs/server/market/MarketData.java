/*
 * Data and pages of the stand-in for the market committee's web server (and its SMS gateway for
 * OTPs), for development and tests only. The data is read from market-data.txt; every reply is
 * computed from the request. Plantings, saved mobile numbers and OTPs live in memory and start
 * afresh with each server.
 */
package market;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import javax.imageio.ImageIO;

class MarketData {

    private record Agent(String user, String password, String display, String name, String code, String mobile) {}
    private record Farmer(String name, String father, String village) {}
    private record Inward(int no, LocalDateTime time, int gatePass, String agent, Farmer farmer, String code,
                          int aakhi, int aadhi, int vajan) {}
    private record Price(LocalDate date, String code, String trader, int bags, int price) {}
    private record Picture(int srNo, String image, String name, String detail) {}
    private record Crop(String season, String crop, String days) {}
    private record Planting(Land land, String season, String crop, String date, String days, BigDecimal area) {}

    private static final class Land {
        final String gaam, sn, farmer;
        final BigDecimal area, plantable;
        BigDecimal remaining;
        String mobile;

        Land(String[] f) {
            gaam = f[1]; sn = f[2]; area = new BigDecimal(f[3]); plantable = new BigDecimal(f[4]);
            remaining = plantable; mobile = f[5]; farmer = f[6];
        }
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final List<Agent> agents = new ArrayList<>();
    private final Map<String, Farmer> farmers = new LinkedHashMap<>();
    private final Map<String, String> items = new LinkedHashMap<>();      // jansi code -> name
    private final Map<String, String> traders = new LinkedHashMap<>();    // number -> name
    private final List<Inward> inward = new ArrayList<>();
    private final List<Price> prices = new ArrayList<>();
    private final Map<String, List<Picture>> pictures = new LinkedHashMap<>();
    private final List<Land> lands = new ArrayList<>();
    private final List<Crop> crops = new ArrayList<>();
    private final List<Planting> plantings = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    static MarketData load() throws IOException {
        String path = System.getProperty("market.data");
        InputStream in = path != null ? new FileInputStream(path) : MarketData.class.getResourceAsStream("market-data.txt");
        if (in == null) throw new IOException("market-data.txt is not on the class path");
        MarketData d = new MarketData();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) d.add(line.split("\\|", -1));
            }
        }
        return d;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "agent" -> agents.add(new Agent(f[1], f[2], f[3], f[4], f[5], f[6]));
            case "farmer" -> farmers.put(f[1], new Farmer(f[1], f[2], f[3]));
            case "item" -> items.put(f[1], f[2]);
            case "trader" -> traders.put(f[1], f[2]);
            case "inward" -> inward.add(new Inward(Integer.parseInt(f[1]), LocalDateTime.parse(f[2], DATE_TIME),
                    Integer.parseInt(f[3]), f[4], Objects.requireNonNull(farmers.get(f[5]), f[5]), f[6],
                    Integer.parseInt(f[7]), Integer.parseInt(f[8]), Integer.parseInt(f[9])));
            case "price" -> prices.add(new Price(LocalDate.parse(f[1]), f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5])));
            case "picture" -> pictures.computeIfAbsent(f[1], k -> new ArrayList<>())
                    .add(new Picture(Integer.parseInt(f[2]), png(f[3]), f[4], f[5]));
            case "land" -> lands.add(new Land(f));
            case "crop" -> crops.add(new Crop(f[1], f[2], f[3]));
            case "planting" -> {
                Land land = land(f[1], f[2]);
                land.mobile = f[3];
                land.remaining = land.remaining.subtract(new BigDecimal(f[8]));
                plantings.add(new Planting(land, f[4], f[5], f[6], f[7], new BigDecimal(f[8])));
            }
            default -> throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    /** The reply for a page (the name after /app/), or null for an unknown page. */
    synchronized String page(String page, Map<String, String> p) {
        switch (page) {
            case "VerifyUser.php":
                return agents.stream().filter(a -> a.user.equals(p.get("uName")) && a.password.equals(p.get("pass")))
                        .map(Agent::display).findFirst().orElse("NAN");
            case "LoadAgentInfo.php":
                return MarketServer.json(obj("Farmer", map(farmers.keySet(), n -> obj("name", n)),
                        "JansiCode", map(items.keySet(), c -> obj("itemno", c)),
                        "JansiName", map(items.values(), n -> obj("itemname", n))));
            case "LoadAgentReport.php":
                return items(agentRows(p), i -> obj("InvardNo", i.no, "Date", i.time.format(DATE_TIME),
                        "GatePassNo", i.gatePass, "FarmerName", i.farmer.name, "FarmerFatherName", i.farmer.father,
                        "JansiCode", i.code, "JansiName", items.get(i.code), "Aakhi", i.aakhi, "Aadhi", i.aadhi, "Vajan", i.vajan));
            case "LoadFarmerReportData.php":
                return items(agentRows(p), i -> obj("InvardNo", i.no, "Time", i.time.format(DATE_TIME),
                        "FarmerName", i.farmer.name, "Village", i.farmer.village, "JansiCode", i.code,
                        "JansiName", items.get(i.code), "Aakhi", i.aakhi, "Aadhi", i.aadhi, "Vajan", i.vajan));
            case "LoadFarmerSummaryReportData.php":
                return items(sums(agentRows(p), i -> i.farmer.name + "|" + i.code), i -> obj("FarmerName", i.farmer.name,
                        "FarmerFatherName", i.farmer.father, "Village", i.farmer.village, "JansiName", items.get(i.code),
                        "Aakhi", i.aakhi, "Aadhi", i.aadhi));
            case "LoadJansiReportData.php":
                return items(sums(byCode(agentRows(p)), Inward::code),
                        i -> obj("JansiName", items.get(i.code), "Aakhi", i.aakhi, "Aadhi", i.aadhi));
            case "LoadAgentList.php":
                return MarketServer.json(obj("Agent", map(agents, a -> obj("Name", a.name, "Code", a.code, "Mobile", a.mobile))));
            case "LoadDailyIncome.php": {
                List<Inward> rows = inRange(inward, p.get("FromDt"), p.get("ToDt"));
                if (rows.isEmpty()) return "NAN";
                return MarketServer.json(obj("IncomeList", map(sums(byCode(rows), Inward::code),
                        i -> obj("ItemName", items.get(i.code), "Full", i.aakhi, "Half", i.aadhi))));
            }
            case "LoadDailyPrice.php":
                return dailyPrice(p.get("PriceDt"));
            case "LoadPhotoGalleryDetail.php": return pictures("PhotoGallery");
            case "LoadProgressWorkDetail.php": return pictures("ProgressWork");
            case "LoadFutureProjectsDetail.php": return pictures("FutureProject");
            case "LoadSubsidyDetail.php": return pictures("Subsidy");
            case "LoadTechnologyDetail.php": return pictures("Technology");
            case "LoadGaam.php":
                return MarketServer.json(obj("Gaam", map(lands.stream().map(l -> l.gaam).distinct().toList(), g -> obj("gaam", g))));
            case "LoadServeyNo.php":
                return MarketServer.json(obj("ServeyNo", map(lands.stream().filter(l -> l.gaam.equals(p.get("gaam"))).toList(),
                        l -> obj("serveyno", l.sn))));
            case "LoadArea.php": {
                Land l = land(p.get("gaam"), p.get("sn"));
                return MarketServer.json(obj("Area", l == null ? List.of() : List.of(obj("area", num(l.area),
                        "plantablearea", num(l.remaining), "mobileno", l.mobile,
                        "farmername", l.farmer.isEmpty() ? null : l.farmer, "gaam", l.gaam))));
            }
            case "CheckMobileNo.php": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) return "Fail";
                Land self = land(p.get("gaam"), p.get("sn"));
                return lands.stream().anyMatch(l -> l != self && l.mobile.equals(mobile)) ? "Exist" : "Success";
            }
            case "SendOTP.php": {
                String mobile = p.getOrDefault("mobile", "");
                if (mobile.isEmpty()) return "Fail";
                String otp = String.format("%06d", random.nextInt(1_000_000));
                otps.put(mobile, otp);
                // Instead of sending the code by SMS as the real gateway would, this stub prints
                // the mobile number and OTP to standard output and keeps the code in memory, where
                // VerifyOTP.php and MarketServer.lastOtp read it back; a new OTP for the same
                // number replaces the old one.
                System.out.println("OTP for " + mobile + ": " + otp);
                return "Success";
            }
            case "VerifyOTP.php": {
                String otp = otps.get(p.getOrDefault("mobile", ""));
                return otp != null && otp.equals(p.get("otp")) ? "Success" : "Fail";
            }
            case "LoadCrop.php":
                return MarketServer.json(obj("Season", map(crops.stream().filter(c -> c.season.equals(p.get("season"))).toList(),
                        c -> obj("crop", c.crop, "time", c.days))));
            case "SavePlanting.php":
                return savePlanting(p);
            case "LoadCropChartData.php": {
                Map<String, BigDecimal> perCrop = new LinkedHashMap<>();
                for (Planting pl : plantings) perCrop.merge(pl.crop, pl.area, BigDecimal::add);
                BigDecimal total = lands.stream().map(l -> l.plantable).reduce(BigDecimal.ZERO, BigDecimal::add);
                BigDecimal planted = plantings.stream().map(Planting::area).reduce(BigDecimal.ZERO, BigDecimal::add);
                return MarketServer.json(obj("Crops", map(perCrop.entrySet(), e -> obj("crop", e.getKey(), "area", num(e.getValue()))),
                        "Data", List.of(obj("total_area", num(total)), obj("total_planted_area", num(planted)))));
            }
            default:
                return null;
        }
    }

    synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** The agent's inward rows between FromDt and ToDt that match every filter given. */
    private List<Inward> agentRows(Map<String, String> p) {
        return inRange(inward, p.get("FromDt"), p.get("ToDt")).stream()
                .filter(i -> i.agent.equals(p.get("AgentName")))
                .filter(i -> matches(p.get("FarmerName"), i.farmer.name) && matches(p.get("FarmerFatherName"), i.farmer.father)
                        && matches(p.get("JansiCode"), i.code) && matches(p.get("JansiName"), items.get(i.code)))
                .toList();
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** Rows whose day lies in [from, to], ordered by time and inward number; none if a date does not parse. */
    private static List<Inward> inRange(List<Inward> rows, String from, String to) {
        LocalDate f = date(from), t = date(to);
        if (f == null || t == null) return List.of();
        return rows.stream().filter(i -> !i.time.toLocalDate().isBefore(f) && !i.time.toLocalDate().isAfter(t))
                .sorted(Comparator.comparing(Inward::time).thenComparing(Inward::no)).toList();
    }

    private static List<Inward> byCode(List<Inward> rows) {
        return rows.stream().sorted(Comparator.comparing(Inward::code)).toList();
    }

    /** One row per key, in order of first appearance, with Aakhi, Aadhi and Vajan summed. */
    private static List<Inward> sums(List<Inward> rows, Function<Inward, String> key) {
        Map<String, Inward> m = new LinkedHashMap<>();
        for (Inward i : rows) {
            m.merge(key.apply(i), i, (a, b) -> new Inward(a.no, a.time, a.gatePass, a.agent, a.farmer, a.code,
                    a.aakhi + b.aakhi, a.aadhi + b.aadhi, a.vajan + b.vajan));
        }
        return new ArrayList<>(m.values());
    }

    private static String items(List<Inward> rows, Function<Inward, Object> row) {
        return rows.isEmpty() ? "NAN" : MarketServer.json(obj("Item", map(rows, row)));
    }

    /** Prices of one day (the latest day with prices when none is given), per item. */
    private String dailyPrice(String priceDt) {
        LocalDate day = priceDt == null || priceDt.isEmpty()
                ? prices.stream().map(Price::date).max(Comparator.naturalOrder()).orElse(null) : date(priceDt);
        Map<String, List<Price>> perItem = new LinkedHashMap<>();
        prices.stream().filter(pr -> pr.date.equals(day)).sorted(Comparator.comparing(Price::code))
                .forEach(pr -> perItem.computeIfAbsent(pr.code, k -> new ArrayList<>()).add(pr));
        if (perItem.isEmpty()) return "NAN";
        List<Object> list = new ArrayList<>();
        for (List<Price> ps : perItem.values()) {
            Price low = ps.stream().min(Comparator.comparingInt(Price::price)).get();
            Price high = ps.stream().max(Comparator.comparingInt(Price::price)).get();
            list.add(obj("ItemName", items.get(low.code), "Bag", ps.stream().mapToInt(Price::bags).sum(),
                    "LowPrice", low.price, "LPName", traders.get(low.trader), "LPNo", low.trader,
                    "HighPrice", high.price, "HPName", traders.get(high.trader), "HPNo", high.trader,
                    "PriceDt", day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear()));
        }
        return MarketServer.json(obj("PriceList", list));
    }

    private String pictures(String list) {
        return MarketServer.json(obj(list, map(pictures.getOrDefault(list, List.of()), pic -> list.equals("Subsidy")
                ? obj("SrNo", pic.srNo, "Image", pic.image, "Name", pic.name, "Detail", pic.detail)
                : obj("SrNo", pic.srNo, "Image", pic.image, "Detail", pic.detail))));
    }

    private String savePlanting(Map<String, String> p) {
        Land land = land(p.get("gaam"), p.get("sn"));
        BigDecimal area;
        try {
            area = new BigDecimal(p.getOrDefault("area", "").trim());
        } catch (NumberFormatException e) {
            return "Fail";
        }
        if (land == null || area.signum() <= 0 || area.compareTo(land.remaining) > 0) return "Fail";
        land.remaining = land.remaining.subtract(area);
        String mobile = p.getOrDefault("mobileno", "");
        if (mobile.matches("\\d{10}")) land.mobile = mobile;
        plantings.add(new Planting(land, p.getOrDefault("season", ""), p.getOrDefault("crop", ""),
                p.getOrDefault("date", ""), p.getOrDefault("time", ""), area));
        return num(land.remaining);
    }

    private Land land(String gaam, String sn) {
        return lands.stream().filter(l -> l.gaam.equals(gaam) && l.sn.equals(sn)).findFirst().orElse(null);
    }

    /** d/m/yyyy or dd/mm/yyyy (also with '-' or '.'), or yyyy-mm-dd; null when it does not parse. */
    static LocalDate date(String s) {
        if (s == null) return null;
        String[] f = s.trim().split("[/.-]");
        try {
            if (f.length != 3) return null;
            return f[0].length() == 4
                    ? LocalDate.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]))
                    : LocalDate.of(Integer.parseInt(f[2]), Integer.parseInt(f[1]), Integer.parseInt(f[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An area as PHP prints it: 8, 7.5, 0. */
    private static String num(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static <T> List<Object> map(Iterable<T> items, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A small solid-colour PNG (colour as RRGGBB) in standard Base64. */
    private static String png(String rgb) {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int c = 0xFF000000 | Integer.parseInt(rgb, 16);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
