render("It is time")
