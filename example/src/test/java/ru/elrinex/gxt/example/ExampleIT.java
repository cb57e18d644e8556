/*
 * End-to-end tests of the example page. One headless browser serves the whole class, while each
 * test starts its own RestStandIn on a free port, opens the page from it and waits for the first
 * grid page. Tests find widgets by the ids the example views set, then check both the screen and
 * the request strings RestStandIn records, such as list offset=0 limit=50 sorts=[id,ASC]
 * filters=[]. After each test the last requests are printed and that server is closed.
 */
package ru.elrinex.gxt.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import ru.elrinex.gxt.stubs.RestStandIn;

/**
 * Drives the example in headless Chromium against a fresh REST stand-in for each test.
 */
public class ExampleIT {
    /**
     * Static, so the browser starts once in startBrowser and quits in stopBrowser; tests share its
     * session and its log.
     */
    private static WebDriver driver;
    private RestStandIn server;
    private WebDriverWait wait;

    @BeforeClass
    public static void startBrowser() throws Exception {
        ChromeOptions options = new ChromeOptions();
        options.setBinary("/usr/bin/chromium");
        options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
                "--disable-background-networking", "--disable-component-update", "--disable-sync",
                "--no-first-run", "--window-size=1200,1000",
                "--user-data-dir=" + Files.createTempDirectory("chrome-profile"));
        driver = new ChromeDriver(new ChromeDriverService.Builder()
                .usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), options);
    }

    @AfterClass
    public static void stopBrowser() {
        driver.quit();
    }

    @Before
    public void openPage() throws Exception {
        // Port 0 asks for any free port, which port() then reports for the page address.
        server = new RestStandIn(System.getProperty("webapp.dir"), 0);
        wait = new WebDriverWait(driver, Duration.ofSeconds(20));
        driver.get("http://127.0.0.1:" + server.port() + "/app/index.html");
        // Every test starts only after the first page of 120 persons is shown.
        waitText("personPaging", "Displaying 1 - 50 of 120");
    }

    @After
    public void stopServer() throws Exception {
        List<String> requests = server.persons.requests;
        // Prints at most the last five requests; Math.max keeps the start at 0 when fewer were
        // made.
        requests.subList(Math.max(0, requests.size() - 5), requests.size()).forEach(System.out::println);
        server.close();
    }

    /**
     * Waits up to 20 seconds for the element to be visible, not merely present.
     */
    private WebElement byId(String id) {
        return wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(id)));
    }

    private void waitText(String id, String text) {
        wait.until(ExpectedConditions.textToBePresentInElementLocated(By.id(id), text));
    }

    /**
     * Matches a cell whose trimmed text equals the given text exactly, so Alice 1 does not match
     * Alice 11; the text must not contain a single quote.
     */
    private WebElement cell(String gridId, String text) {
        return wait.until(ExpectedConditions.visibilityOfElementLocated(
                By.xpath("//*[@id='" + gridId + "']//td[normalize-space()='" + text + "']")));
    }

    /**
     * Any element whose own text, trimmed, equals the text; used for menu items, buttons and
     * dialog messages.
     */
    private WebElement textItem(String text) {
        return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath("//*[normalize-space(text())='" + text + "']")));
    }

    /**
     * Polls the recorded request strings until one satisfies the predicate, failing after the 20
     * second wait.
     */
    private void waitRequest(Predicate<String> request) {
        wait.until(d -> server.persons.requests.stream().anyMatch(request));
    }

    private void contextMenu(String row, String item) {
        new Actions(driver).contextClick(cell("personGrid", row)).perform();
        textItem(item).click();
    }

    /**
     * The input element's id is the widget id plus -input; the field is cleared before typing, and
     * a trailing newline presses Enter.
     */
    private void type(String id, String text) {
        WebElement input = byId(id + "-input");
        input.sendKeys(Keys.chord(Keys.CONTROL, "a"), Keys.BACK_SPACE);
        input.sendKeys(text);
    }

    /**
     * Copies the screenshot into screenshot.dir, or target by default, replacing a file of the
     * same name.
     */
    private void shot(String name) throws Exception {
        File file = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
        Path target = new File(System.getProperty("screenshot.dir", "target"), name + ".png").toPath();
        Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void gridLoadsPagesSortsAndReloadsOnShowMainViewport() throws Exception {
        // Once on bind, once more on ShowMainViewportEvent when the page is revealed.
        assertEquals(2, server.persons.requests.stream()
                .filter("list offset=0 limit=50 sorts=[id,ASC] filters=[]"::equals).count());
        // Under id sort the first page holds ids 1 to 50, and Alice 1 is among them.
        assertTrue(byId("personGrid").getText().contains("Alice 1"));
        // Each context menu must offer these items; Escape closes it before the next right click.
        for (String item : new String[]{"Select all", "Delete", "Enable", "Disable"}) {
            new Actions(driver).contextClick(cell("personGrid", "Alice 1")).perform();
            textItem(item);
            new Actions(driver).sendKeys(Keys.ESCAPE).perform();
        }
        // Clicking the Name header sorts by name; Alice 101 then lands on the first page, right
        // after Alice 1, while under id sort it lies beyond the first 50.
        driver.findElement(By.xpath("//*[@id='personGrid']//*[normalize-space(text())='Name']")).click();
        waitRequest("list offset=0 limit=50 sorts=[name,ASC] filters=[]"::equals);
        cell("personGrid", "Alice 101");
        WebElement page = driver.findElement(By.xpath("//*[@id='personPaging']//input"));
        page.sendKeys(Keys.chord(Keys.CONTROL, "a"), "2", Keys.ENTER);
        waitText("personPaging", "Displaying 51 - 100 of 120");
        waitRequest("list offset=50 limit=50 sorts=[name,ASC] filters=[]"::equals);
        assertEquals("Add", byId("personAdd").getText());
        assertEquals("Delete", byId("personDelete").getText());
        shot("grid");
        // No browser log entry may be SEVERE during this test.
        assertTrue(driver.manage().logs().get(LogType.BROWSER).getAll().stream().noneMatch(e -> e.getLevel().getName().equals("SEVERE")));
    }

    @Test
    public void selectAllSelectsEveryRowOfThePage() {
        // Select all takes every row of the current page, not all 120; deleting them sends one
        // request with ids 1 to 50.
        contextMenu("Carol 3", "Select all");
        byId("personDelete").click();
        textItem("Yes").click();
        StringBuilder ids = new StringBuilder("delete [1");
        // Builds the expected string delete [1, 2, ..., 50] in id order.
        for (int id = 2; id <= 50; id++) {
            ids.append(", ").append(id);
        }
        waitRequest((ids + "]")::equals);
        // Judy 50, the last row of the page, must leave the grid.
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[@id='personGrid']//td[normalize-space()='Judy 50']")));
    }

    @Test
    public void quickSearchFiltersTheGrid() {
        // The trailing newline submits the search; 12 of the 120 persons match judy.
        type("personSearch", "judy\n");
        waitText("personPaging", "Displaying 1 - 12 of 12");
        waitRequest(r -> r.endsWith("filters=[_quick_search_filter_::judy]"));
        assertFalse(byId("personGrid").getText().contains("Alice"));
        type("personSearch", "\n");
        waitText("personPaging", "Displaying 1 - 50 of 120");
    }

    @Test
    public void addSavesANewEntityAndReloadsTheGrid() throws Exception {
        byId("personAdd").click();
        // The editor window shows new entity where an edited person shows its id.
        waitText("editorWindow", "new entity");
        type("editorName", "Zed");
        shot("add");
        byId("editorSaveAndClose").click();
        // The new person goes out with a null id and enabled=true from Person's default.
        waitRequest(r -> r.startsWith("save {id=null, name=Zed, enabled=true"));
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("editorWindow")));
        // With 121 rows at 50 per page the third page holds rows 101 to 121, where the test
        // expects Zed.
        waitText("personPaging", "of 121");
        driver.findElement(By.xpath("//*[@id='personPaging']//input")).sendKeys(Keys.chord(Keys.CONTROL, "a"), "3", Keys.ENTER);
        cell("personGrid", "Zed");
    }

    @Test
    public void editLoadsByIdSavesAndUpdatesTheRow() throws Exception {
        new Actions(driver).doubleClick(cell("personGrid", "Carol 3")).perform();
        // The window shows id: 3, and the editor fetches the person with get 3.
        waitText("editorWindow", "id: 3");
        waitRequest("get 3"::equals);
        type("editorName", "Caroline");
        // Save alone updates the grid row and keeps the window open.
        byId("editorSave").click();
        cell("personGrid", "Caroline");
        assertTrue(byId("editorWindow").isDisplayed());
        shot("edit");
        byId("editorSaveAndClose").click();
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("editorWindow")));
        // A second editor is a fresh one: one save sends one request.
        new Actions(driver).doubleClick(cell("personGrid", "Dave 4")).perform();
        waitText("editorWindow", "id: 4");
        byId("editorSaveAndClose").click();
        waitRequest(r -> r.startsWith("save {id=4"));
        // Leaves time for any extra save to arrive; the count is Caroline's save, her save and
        // close, and Dave's save, 3 in all.
        Thread.sleep(500);
        assertEquals(3, server.persons.requests.stream().filter(r -> r.startsWith("save ")).count());
    }

    @Test
    public void aFailedSaveIsShownAndKeepsTheEditorOpen() throws Exception {
        new Actions(driver).doubleClick(cell("personGrid", "Frank 6")).perform();
        waitText("editorWindow", "id: 6");
        type("editorName", "Francis");
        // Closing the server first makes the save request fail.
        server.close();
        byId("editorSaveAndClose").click();
        textItem("Could not save");
        shot("savefailed");
        assertTrue(byId("editorWindow").isDisplayed());
        // The typed name survives the failure, read from the input's value attribute.
        assertEquals("Francis", byId("editorName-input").getAttribute("value"));
        // The browser logs the refused request as an error; read off here, it stays out of the other tests.
        driver.manage().logs().get(LogType.BROWSER).getAll().forEach(System.out::println);
    }

    @Test
    public void validationErrorsAreShownAndNothingIsSaved() throws Exception {
        new Actions(driver).doubleClick(cell("personGrid", "Eve 5")).perform();
        waitText("editorWindow", "id: 5");
        // Clears the name; the required field then fails validation on Save.
        type("editorName", "");
        byId("editorSave").click();
        textItem("Validation error");
        assertTrue(driver.findElement(By.tagName("body")).getText().contains("name: "));
        shot("validation");
        assertTrue(server.persons.requests.stream().noneMatch(r -> r.startsWith("save")));
    }

    @Test
    public void deleteAsksAndRemovesTheSelectedRows() {
        // Selects Dave 4 and answers No first; the single delete counted at the end shows that No
        // sent nothing.
        cell("personGrid", "Dave 4").click();
        byId("personDelete").click();
        textItem("No").click();
        contextMenu("Dave 4", "Delete");
        textItem("Yes").click();
        waitRequest("delete 4"::equals);
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[@id='personGrid']//td[normalize-space()='Dave 4']")));
        assertEquals(1, server.persons.requests.stream().filter(r -> r.startsWith("delete")).count());
    }

    @Test
    public void disableAndEnableSaveTheSelectedRows() throws Exception {
        // The third cell of Bob 2's row is the Enabled column, after Id and Name.
        By bobEnabled = By.xpath("//*[@id='personGrid']//tr[td[normalize-space()='Bob 2']]/td[3]");
        cell("personGrid", "Bob 2").click();
        contextMenu("Bob 2", "Disable");
        // Disable saves only the selected row, with enabled=false and the other fields unchanged.
        waitRequest("saveAll [{id=2, name=Bob 2, enabled=false, ordering=2}]"::equals);
        wait.until(ExpectedConditions.textToBe(bobEnabled, "false"));
        shot("disabled");
        contextMenu("Bob 2", "Enable");
        waitRequest("saveAll [{id=2, name=Bob 2, enabled=true, ordering=2}]"::equals);
        wait.until(ExpectedConditions.textToBe(bobEnabled, "true"));
    }

    @Test
    public void orderModeLoadsAllRowsAndSavesTheDraggedOrder() throws Exception {
        // Order mode loads all 120 rows in one request sorted by ordering and hides the pager and
        // the Add button.
        byId("orderMode").click();
        waitRequest("list offset=0 limit=120 sorts=[ordering,ASC] filters=[]"::equals);
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("personPaging")));
        assertFalse(driver.findElement(By.id("personAdd")).isDisplayed());
        cell("personGrid", "Judy 120");
        // The short moves start the drag before the pointer reaches 5 pixels above Alice 1's
        // center, so Carol 3 drops into first place.
        new Actions(driver).clickAndHold(cell("personGrid", "Carol 3")).moveByOffset(0, -5).moveByOffset(0, -10)
                .moveToElement(cell("personGrid", "Alice 1"), 0, -5).release().perform();
        // The fourth cell is Order; Carol 3 is renumbered to 1 before anything is saved.
        wait.until(ExpectedConditions.textToBe(By.xpath("//*[@id='personGrid']//tr[td[normalize-space()='Carol 3']]/td[4]"), "1"));
        shot("order");
        byId("orderSave").click();
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[text()='Loading...']")));
        waitRequest(r -> r.startsWith("saveAll [{id=3, name=Carol 3, enabled=true, ordering=1}, {id=1, name=Alice 1, enabled=true, ordering=2}"));
        byId("orderMode").click();
        List<String> requests = server.persons.requests;
        // The last request must be the normal page query, since the same query was already made
        // when the page opened.
        wait.until(d -> requests.get(requests.size() - 1).equals("list offset=0 limit=50 sorts=[id,ASC] filters=[]"));
        waitText("personPaging", "Displaying 1 - 50 of 120");
        // Asks RestStandIn directly for the first person by ordering; id 3 shows the new order was
        // stored.
        assertEquals(3, server.persons.list(0L, 1, List.of("ordering,ASC"), List.of()).getItems().get(0).get("id"));
    }

    /**
     * Skips elements inside the person grid, which shows the same names.
     */
    private WebElement comboItem(String text) {
        return wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(
                "//div[not(ancestor::*[@id='personGrid'])][normalize-space(text())='" + text + "']")));
    }

    @Test
    public void remoteComboBoxFiltersAndPages() throws Exception {
        byId("personCombo-input").sendKeys(Keys.ARROW_DOWN);
        // Opening the list queries the first 50 enabled persons sorted by name.
        waitRequest("list offset=0 limit=50 sorts=[name,ASC] filters=[enabled::true]"::equals);
        // The third button of the toolbar: next page.
        byId("comboPaging").findElements(By.xpath(".//*[@__gwtcellbasedwidgetimpldispatchingfocus]")).get(2).click();
        waitRequest("list offset=50 limit=50 sorts=[name,ASC] filters=[enabled::true]"::equals);
        comboItem("Eve 15");
        // A single letter is typed; no request with the *r* filter may follow within half a
        // second.
        type("personCombo", "r");

        Thread.sleep(500);
        assertTrue(server.persons.requests.stream().noneMatch(r -> r.contains("*r*")));
        byId("personCombo-input").sendKeys("a");
        waitRequest("list offset=0 limit=50 sorts=[name,ASC] filters=[name:contains:*ra*, enabled::true]"::equals);
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id("comboPaging")));
        byId("personCombo-input").sendKeys("n");
        waitRequest("list offset=0 limit=50 sorts=[name,ASC] filters=[name:contains:*ran*, enabled::true]"::equals);
        // Frank 16 matches ran; choosing it puts its name into the input.
        comboItem("Frank 16").click();
        shot("combo");
        assertEquals("Frank 16", byId("personCombo-input").getAttribute("value"));
    }

    @Test
    public void remoteDualListLeavesAssignedItemsOutAndMovesItems() throws Exception {
        waitRequest("list offset=0 limit=50 sorts=[name,ASC] filters=[]"::equals);
        WebElement dualList = byId("personDualList");
        wait.until(d -> dualList.getText().contains("Alice 101"));
        assertTrue(dualList.getText().contains("available"));
        assertTrue(dualList.getText().contains("assigned"));
        // Alice 1 is assigned already, so it appears once, not on both sides.
        assertEquals(1, dualList.findElements(By.xpath(".//*[normalize-space(text())='Alice 1']")).size());
        new Actions(driver).doubleClick(dualList.findElement(By.xpath(".//*[normalize-space(text())='Alice 11']"))).perform();
        WebElement assigned = driver.findElement(By.xpath("//*[@id='personDualList']//*[normalize-space(text())='Bob 2']/.."));
        // The moved item takes its place in the sort of the assigned side.
        wait.until(d -> assigned.getText().equals("Alice 1\nAlice 11\nBob 2"));
        // The buttons: all right, right, left, all left.
        dualList.findElement(By.xpath(".//*[normalize-space(text())='Alice 21']")).click();
        dualList.findElement(By.xpath("(.//td[@align='center']/div)[3]")).click();
        wait.until(d -> assigned.getText().contains("Alice 21"));
        // The small move starts the drag before the pointer reaches the assigned list.
        new Actions(driver).clickAndHold(dualList.findElement(By.xpath(".//*[normalize-space(text())='Alice 31']")))
                .moveByOffset(10, 5).moveToElement(assigned).release().perform();
        wait.until(d -> assigned.getText().contains("Alice 31"));
        shot("duallist");
    }

    @Test
    public void rowEditingGridAddsCommitsCancelsAndDeletes() throws Exception {
        List<WebElement> buttons = driver.findElements(By.xpath("//*[@id='rowGrid']/following-sibling::*//*[contains(@class,'x-toolbar')]/*/*"));
        // The toolbar after the row grid holds exactly two buttons, add then delete.
        assertEquals(2, buttons.size());
        buttons.get(0).click();
        rowEditor().sendKeys("Four");
        rowEditorButton("Save");
        cell("rowGrid", "Four");
        shot("rowediting");
        buttons.get(0).click();
        rowEditor();
        rowEditorButton("Cancel");
        // The canceled add leaves no row behind: One, Two, Three and Four make 4.
        wait.until(d -> d.findElements(By.xpath("//*[@id='rowGrid']//tr[td[normalize-space()='One']]/../tr")).size() == 4);
        cell("rowGrid", "Two").click();
        buttons.get(1).click();
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.xpath("//*[@id='rowGrid']//td[normalize-space()='Two']")));
        assertTrue(byId("rowGrid").getText().contains("Four"));
    }

    private void rowEditorButton(String text) {
        driver.findElement(By.xpath("//*[@id='rowGrid']//*[normalize-space(text())='" + text + "']")).click();
    }

    private WebElement rowEditor() {
        // Returns null until a displayed input exists, which keeps the wait polling.
        return wait.until(d -> d.findElements(By.xpath("//*[@id='rowGrid']//input")).stream()
                .filter(WebElement::isDisplayed).findFirst().orElse(null));
    }

    @Test
    public void timeZonesAreDecodedWithTheirOffsets() throws Exception {
        byId("timeZones-input").sendKeys(Keys.ARROW_DOWN);
        WebElement list = byId("timeZoneList");
        // Counts only list entries carrying a label of the form id (offset).
        List<WebElement> zones = list.findElements(By.xpath("./*[contains(text(), ' (')]"));
        assertEquals(414, zones.size());
        // textContent also reads entries scrolled out of view, which getText would return as
        // empty.
        assertEquals("Africa/Abidjan (0)", zones.get(0).getAttribute("textContent"));
        assertEquals("PST8PDT (-480)", zones.get(413).getAttribute("textContent"));
        String all = list.getAttribute("textContent");
        assertTrue(all.contains("Europe/Berlin (60)"));
        assertTrue(all.contains("America/New_York (-300)"));
        shot("timezones");
    }
}
